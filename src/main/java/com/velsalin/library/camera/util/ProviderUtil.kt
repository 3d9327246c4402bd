/*
 * Gives static access to the auth provider, which ARouter resolves, and to the data tracker, which
 * ProviderLoader supplies. Callers can read credentials, the signed-in user and the current
 * business and channel, and can run login and logout without holding provider references. Each
 * call looks the provider up again. It also opens the video post page and reads the one-to-one
 * feature flag from the current business's subscription.
 */
package com.velsalin.library.camera.util

import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.velsalin.library.camera.framework.CameraFrameInitializer
import com.velsalin.library.camera.framework.ProviderLoader
import com.velsalin.library.camera.framework.auth.model.Business
import com.velsalin.library.camera.framework.auth.model.Channel
import com.velsalin.library.camera.framework.auth.model.Credential
import com.velsalin.library.camera.framework.auth.model.IAuthProvider
import com.velsalin.library.camera.framework.auth.model.Me
import com.velsalin.library.camera.notification.FirebaseNotificationMgr
import org.json.JSONObject
import java.io.UnsupportedEncodingException

object ProviderUtil{
    fun trackVisitorEvents(eventType: String, extraProperties: JSONObject? = null){
        // Tracking is skipped silently when ProviderLoader returns no tracker.
        ProviderLoader.loadDataTracker()?.trackVisitorEvents(eventType,extraProperties)
    }

    @Throws(PackageManager.NameNotFoundException::class, UnsupportedEncodingException::class)
    fun getApiAuthHeader() : HashMap<String,String>{
        // This needs a registered IAuthProvider, because the navigation result is used directly
        // without a null check.
        return (ARouter.getInstance().navigation(IAuthProvider::class.java)).getApiAuthHeaders()
    }

    /**
     * Returns null when no provider is registered, no credential is held, or the credential has no
     * token.
     */
    fun getAccessToken(): String? =
        ARouter.getInstance().navigation(IAuthProvider::class.java)?.getCredential()?.accessToken

    fun getMe(): Me? {
        return ARouter.getInstance().navigation(IAuthProvider::class.java).getMe()
    }

    val me: Me? @JvmName("me") get() = getMe()

    val credential: Credential? get() {
        return ARouter.getInstance().navigation(IAuthProvider::class.java).getCredential()
    }

    fun loadTokenFromRemoteServer(): Credential? {
        return (ARouter.getInstance().navigation(IAuthProvider::class.java)).loadTokenFromRemoteServer()
    }

    /**
     * 更新 "当前工作域"
     */
    fun updateCurrentBusiness(business: Business?): Business? {
        return (ARouter.getInstance().navigation(IAuthProvider::class.java))
            .updateCurrentBusiness(business)
    }

    fun updateCurrentChannel(channel: Channel?): Channel? {
        return (ARouter.getInstance().navigation(IAuthProvider::class.java))
            .updateCurrentChannel(channel)
    }

    /**
     * 跳转到视频发布页，videoPath: 视频文件的本地路径
     */
    @JvmStatic
    fun gotoVideoPostPage(
        fragment: Fragment,
        videoPath: String,
        resultCode: Int
    ) {
        // 将数据传递给 content-management ，让它衔接后续的操作
        val bundle = Bundle()
        // The receiving /cm/videopost page gets the path under this key, so both sides must use
        // the same spelling.
        bundle.putString("POST_VIDEO_FILE_PATH", videoPath)

        val postcard = ARouter.getInstance()
            .build("/cm/videopost")
            .with(bundle)
        // The fragmentNavigation extension launches from the fragment, so the result goes back to
        // that fragment; resultCode is passed on as the request code.
        ARouter.getInstance().fragmentNavigation(fragment, postcard, resultCode)
    }


    /**
     * 获取 "当前工作域"
     */
    fun getCurrentBusiness(): Business? {
        return ARouter.getInstance().navigation(IAuthProvider::class.java)
            ?.getCurrentBusiness()
    }

    val currentBusiness: Business? @JvmName("currentBusiness") get() = getCurrentBusiness()

    /**
     * 获取 "当前channel"
     */
    fun getCurrentChannel(): Channel? {
        return ARouter.getInstance().navigation(IAuthProvider::class.java)
            ?.getCurrentChannel()
    }

    fun isOneToOneEnabledOnSubscriptionPlan(): Boolean {
        // A missing business, subscription or "one_to_one" entry yields false.
        val enabledOneToOne = getCurrentBusiness()
            ?.subscription
            ?.featureChecks
            ?.find {
                // The name must match exactly, including case.
                it.featureName == "one_to_one"
            }?.enabled ?: false
        Log.d("Camera-kit", "isOneToOneEnabledOnSubscriptionPlan $enabledOneToOne")
        return enabledOneToOne
    }

    /**
     * A failure to unregister push is logged and shown as a toast but does not stop logout.
     * Tracking, provider logout and the login redirect still run, in that order.
     */
    suspend fun logoutDevice() {
        try {
            FirebaseNotificationMgr().unregisterPushService()
        } catch (e: Exception) {
            Log.d("Camera_App", "logoutDevice: ${e.message}")
            Toast.makeText(
                CameraFrameInitializer.applicationContext,
                "Logout error",
                Toast.LENGTH_SHORT
            ).show()
        }
        trackVisitorEvents("session:click_logout_button")
        // With no provider registered, both the logout and the login redirect are skipped.
        ARouter.getInstance().navigation(IAuthProvider::class.java)?.logout()
        goToLoginPage()
    }
    fun goToLoginPage(){
        ARouter.getInstance().navigation(IAuthProvider::class.java)?.gotoLoginPage()
    }
}
