/*
 * Gson-mapped payload holding an optional content result plus the live stream id and uid it
 * concerns.
 */
package com.velsalin.camera.moderation.bean

import com.google.gson.annotations.SerializedName

data class FlagContentData(
    @SerializedName("content_result")
    val contentResult: FlagContentResult?,
    @SerializedName("live_stream_id")
    val livestreamId: String,
    @SerializedName("uid")
    val uid: Int
)
