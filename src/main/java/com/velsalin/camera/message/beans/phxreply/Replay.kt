/*
 * Gson-mapped form of a single replay record, with each JSON key bound to a Kotlin property
 * through its serialized name.
 */
package com.velsalin.camera.message.beans.phxreply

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
    @SerializedName("name")
    val name: Any,
    @SerializedName("skips_to")
    val skipsTo: Any,
    @SerializedName("started_at")
    val startedAt: Any,
    @SerializedName("updated_at")
    val updatedAt: String,
    @SerializedName("url")
    val url: Any
)
