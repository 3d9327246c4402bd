/*
 * Turns a push message's string map into a Notification, parsing its "custom" JSON with one shared
 * Gson instance and returning null, after logging, on any failure.
 */
package com.velsalin.library.camera.notification

import android.util.Log
import com.google.gson.Gson
import com.velsalin.library.camera.notification.bean.Notification
import com.velsalin.library.camera.notification.bean.NotificationPayload

object PushHelper {

    private val gson = Gson()

    fun parseNotification(data: Map<String, String>): Notification? {
        return try {
            val title = data["title"] ?: ""
            val alert = data["alert"] ?: ""
            // Malformed JSON throws here, and a missing "custom" key yields null, which then fails
            // at Notification's non-null payload parameter; both end in the catch.
            val payload = gson.fromJson(data["custom"], NotificationPayload::class.java)
            val notification = Notification(alert, title, payload)
            Log.d("Push_Camera", "Message data n : $notification")
            notification
        } catch (e: java.lang.Exception) {
            Log.e("Push_Camera", "parseNotification failed: $e")
            null
        }
    }
}
