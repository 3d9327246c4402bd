/*
 * When the refresh token is reported expired, this handler unregisters push notifications, logs
 * out through the IAuthProvider that ARouter looks up, and then opens the login page. All three
 * steps run in order inside one launchMain block, so logout always follows the push unregister
 * attempt.
 */
package com.velsalin.camera.provider

import android.util.Log
import com.alibaba.android.arouter.launcher.ARouter
import com.velsalin.library.auth.export.IAuthNotifier
import com.velsalin.library.camera.framework.auth.model.IAuthProvider
import com.velsalin.library.camera.notification.FirebaseNotificationMgr
import com.velsalin.library.camera.util.ProviderUtil
import com.velsalin.library.camera.util.extensions.launchMain

class AuthExpiredHandler : IAuthNotifier {
    override fun onRefreshTokenExpired() {
        launchMain {
            try {
                FirebaseNotificationMgr().unregisterPushService()
            } catch (e: Exception) {
                Log.d("Camera_App", "logoutDevice: ${e.message}")
            }

            // Clear login status
            val authProvider = ARouter.getInstance().navigation(IAuthProvider::class.java)
            // If ARouter finds no IAuthProvider, logout is skipped but the login page is still
            // opened.
            authProvider?.logout()

            // Go to login page
            ProviderUtil.goToLoginPage()
        }
    }
}
