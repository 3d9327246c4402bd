/*
 * Matches screen capture results to their callers: each request stores its callback under a new
 * request code, and onResult runs that callback once and removes it.
 */
package com.velsalin.broadcast.basic

import android.app.Activity
import android.content.Context

import androidx.activity.result.ActivityResult

object RuntimeFor {

    private val resultCallbacks = mutableMapOf<Int, (ActivityResult) -> Unit>()

    private var nextRequestType = 0

    fun requestScreenCapture(
        context: Context,
        onResult: (ActivityResult) -> Unit
    ) {
        // The request code comes from a counter, so it never matches a callback still pending.
        val requestType = nextRequestType++
        ScreenCaptureHelper.requestCapture(context, requestType)
        resultCallbacks[requestType] = onResult
    }

    /**
     * Unknown codes and codes already handled are ignored, because remove returns null for them.
     */
    fun onResult(requestCode: Int, result: ActivityResult) {
        resultCallbacks.remove(requestCode)?.invoke(result)
    }
}

fun ActivityResult.isOk(): Boolean {
    return resultCode == Activity.RESULT_OK
}
