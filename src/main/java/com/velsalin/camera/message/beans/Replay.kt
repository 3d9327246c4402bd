/*
 * Models a live stream replay read by Gson, keeping the inserted_at and updated_at timestamps as
 * raw strings, with is_primary as a flag.
 */
package com.velsalin.camera.message.beans

import com.google.gson.annotations.SerializedName

data class Replay(
    @SerializedName("id")
    val id: String,
    @SerializedName("inserted_at")
    val insertedAt: String,
    @SerializedName("is_primary")
    val isPrimary: Boolean,
    @SerializedName("live_stream_id")
    val liveStreamId: String,
    @SerializedName("updated_at")
    val updatedAt: String
)
