/*
 * Models a pinned message event that Gson builds from snake_case JSON, nesting a Payload and an
 * optional LiveStreamDetail.
 */
package com.velsalin.camera.message.beans

import com.google.gson.annotations.SerializedName
import com.velsalin.library.camera.framework.livestream.LiveStreamDetail

/**
 * liveStreamDetail is the only nullable field; userId and elapsedTime are Doubles, so a JSON
 * number 42 reads back as 42.0.
 */
data class PinMessage(
    @SerializedName("elapsed_time")
    val elapsedTime: Double,
    @SerializedName("event_type")
    val eventType: String,
    @SerializedName("id")
    val id: String,
    @SerializedName("live_stream_detail")
    val liveStreamDetail: LiveStreamDetail?=null,
    @SerializedName("live_stream_id")
    val liveStreamId: String,
    @SerializedName("payload")
    val payload: Payload,
    @SerializedName("user_id")
    val userId: Double,
    @SerializedName("user_type")
    val userType: String,
    @SerializedName("username")
    val username: String
)
