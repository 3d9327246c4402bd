/*
 * Gson-mapped moderation action record: an automatic flag, an optional action string, and the
 * stream id and uid.
 */
package com.velsalin.camera.moderation.bean

import com.google.gson.annotations.SerializedName

data class ModerationAdminAction(
    @SerializedName("automatic")
    val automatic: Boolean,
    @SerializedName("content_moderation_admin_action")
    val action: String?,
    @SerializedName("live_stream_id")
    val livestreamId: String,
    @SerializedName("uid")
    val uid: Int
)
