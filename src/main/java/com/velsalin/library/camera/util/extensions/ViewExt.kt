package com.velsalin.library.camera.util.extensions

import android.os.SystemClock
import android.view.View

fun View.click(action: () -> Unit) {
    setOnClickListener { action() }
}

/**
 * Runs [action] at most once per [interval] milliseconds; clicks in between are dropped.
 */
fun View.clickSingle(interval: Long = 500, action: () -> Unit) {
    var last = -interval
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (now - last >= interval) {
            last = now
            action()
        }
    }
}
