package com.velsalin.library.camera.util

import android.os.Handler
import android.os.HandlerThread

/**
 * One shared background thread for short tasks that must not block the caller.
 */
object FWHandlerThread {
    /**
     * Posts to the shared thread, which starts on first use.
     */
    val defaultHandler: Handler? by lazy {
        HandlerThread("FWHandlerThread").run {
            start()
            Handler(looper)
        }
    }
}
