/*
 * Passes Crashlytics custom keys and the user id through to FirebaseCrashlytics, and is exposed to
 * other modules as an ARouter route.
 */
package com.velsalin.camera.provider

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.velsalin.camera.baseui.livestream.RouterConstant
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.velsalin.library.camera.framework.firebase.FirebaseCustomKeyProvider

/**
 * Registered under this path so that callers can fetch it through ARouter as a
 * FirebaseCustomKeyProvider.
 */
@Route(path = RouterConstant.ROUTE_FIREBASEKEY_PROVIDER)
class FirebaseCustomKeyProviderImpl : FirebaseCustomKeyProvider {
    override fun setValue(key: String, value: String) {
        kotlin.runCatching {
            FirebaseCrashlytics.getInstance().setCustomKey(key, value)
        }.onFailure {
            FirebaseCrashlytics.getInstance().setCustomKey(key, value)
        }
    }

    override fun setUserId(userId: String) {
        FirebaseCrashlytics.getInstance().setUserId(userId)
    }

    /**
     * Needs no setup, because each call gets the Crashlytics instance itself.
     */
    override fun init(context: Context) {
    }
}
