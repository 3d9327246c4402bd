/*
 * Holds one message's text and username, linked to a live stream id and message id, with Gson
 * mapping the snake_case JSON keys.
 */
package com.velsalin.library.camera.framework.livestream

import com.google.gson.annotations.SerializedName

data class Message constructor(
    @SerializedName("live_stream_id")
    val liveStreamId: String,

    @SerializedName("message_id")
    val messageId: String,

    @SerializedName("text")
    val text: String,

    @SerializedName("username")
    val username: String
)
