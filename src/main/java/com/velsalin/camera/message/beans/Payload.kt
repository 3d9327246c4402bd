/*
 * Holds a message payload that Gson fills from the JSON keys message_id, text and username.
 */
package com.velsalin.camera.message.beans

import com.google.gson.annotations.SerializedName

data class Payload(
    @SerializedName("message_id")
    val messageId: String,
    @SerializedName("text")
    val text: String,
    @SerializedName("username")
    val username: String
)
