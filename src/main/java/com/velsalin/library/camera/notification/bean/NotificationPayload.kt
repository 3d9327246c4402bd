/*
 * Gson model of the "custom" JSON, mapping the one-letter keys a and i to data and id.
 */
package com.velsalin.library.camera.notification.bean

import com.google.gson.annotations.SerializedName

data class NotificationPayload(
    @SerializedName("a")
    val data: NotificationPayloadData,

    @SerializedName("i")
    val id: String
)
