/*
 * Sends breadcrumb logs and non-fatal exceptions to Crashlytics, and is exposed to other modules
 * as an ARouter route.
 */
package com.velsalin.camera.util

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.velsalin.library.camera.framework.firebase.FirebaseLogProvider

@Route(path = "/firebaselog/provider")
class FirebaseLogProviderImpl : FirebaseLogProvider {
    override fun handleLog(log: String) {
        // Goes through FirebaseLogUtil so that the write happens on the handler thread.
        FirebaseLogUtil.handleLog(log)
    }

    override fun readException(info: String) {
        // The message is wrapped in an Exception so that Crashlytics records it as a non-fatal.
        readException(Exception(info))
    }

    override fun readException(e: Exception) {
        FirebaseCrashlytics.getInstance().recordException(e)
    }

    override fun init(context: Context) {
    }
}
