/*
 * Posts Crashlytics breadcrumb logs onto a shared background handler so that callers don't block.
 */
package com.velsalin.camera.util

import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import com.velsalin.library.camera.util.FWHandlerThread

object FirebaseLogUtil {
    @Synchronized
    fun handleLog(log: String) {
        // If defaultHandler is null, the message is not logged.
        FWHandlerThread.defaultHandler?.post {
            Firebase.crashlytics.log(log)
        }
    }
}
