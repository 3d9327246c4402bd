/*
 * Request payload whose properties Gson maps to snake_case JSON keys such as base_url and
 * video_id.
 */
package com.velsalin.library.content.management.video.post.model

import com.google.gson.annotations.SerializedName

/**
 * Only playlistId is optional and defaults to null; every other field must be supplied.
 */
data class PlayUrlRequest(
    @SerializedName("base_url")
    val baseUrl: String,

    @SerializedName("channel")
    val channel: String,

    @SerializedName("param_key")
    val paramKey: String,

    @SerializedName("param_type")
    val paramType: String,

    @SerializedName("playlist_id")
    val playlistId: String? = null,

    @SerializedName("v")
    val v: Int,

    @SerializedName("video_id")
    val videoId: String
)
