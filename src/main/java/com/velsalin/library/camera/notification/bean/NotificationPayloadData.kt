/*
 * Inner fields of a push payload, read by Gson from snake_case keys, plus a helper that builds a
 * guest display name from the visitor id.
 */
package com.velsalin.library.camera.notification.bean

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.velsalin.library.camera.R

data class NotificationPayloadData(
    @SerializedName("visitor_id")
    val visitorId: String,

    @SerializedName("type")
    val type: String,

    @SerializedName("business_id")
    val businessId: String,

    @SerializedName("chat_channel_id")
    val chatChannelId: String
) {
    fun generateVisitorName(context: Context): String {
        // Keeps up to the last four characters, uppercased: "ab12cd" gives "12CD", and an id
        // shorter than four characters is used whole.
        val visitorIdentify = visitorId.takeLast(4).uppercase()
        return context.resources.getString(R.string.oto_guest, visitorIdentify)
    }
}
