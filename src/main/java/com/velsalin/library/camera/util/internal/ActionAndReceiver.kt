/*
 * Runs a suspending action against an activity and hands any non-null result to the receiver,
 * returning whether the receiver was called.
 */
package com.velsalin.library.camera.util.internal

import android.content.ActivityNotFoundException
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult

internal class ActionAndReceiver<T>(
    private val action: suspend (ComponentActivity, Int) -> T?,
    private val receiver: (T) -> Unit
) {
    suspend fun performAction(activity: ComponentActivity, requestCode: Int): Boolean {
        try {
            // A null result means there is nothing to deliver, so the receiver is skipped.
            val receivedObj = action(activity, requestCode) ?: return false
            receiver(receivedObj)
            return true
        } catch (e: ActivityNotFoundException) {
            // No activity can handle the request: report it as a failed result instead.
            try {
                deliver(ActivityResult(-1000, null))
            } catch (e: ClassCastException) {
                // Reached when the receiver cannot take an ActivityResult, so nothing counts as
                // delivered.
                return false
            }
            return true
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun deliver(result: ActivityResult) {
        receiver(result as T)
    }
}
