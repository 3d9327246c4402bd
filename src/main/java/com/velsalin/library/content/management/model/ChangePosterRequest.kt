/*
 * Gson body describing a poster image and the video it belongs to, with snake_case wire names. The
 * key and the size fields are non-null with defaults, and the rest are nullable.
 */
package com.velsalin.library.content.management.model

import com.google.gson.annotations.SerializedName

data class ChangePosterRequest(
    @SerializedName("aspect_ratio")
    val aspectRatio: String? = null,
    @SerializedName("format")
    val format: String? = null,
    @SerializedName("height")
    val height: Int = 0,
    @SerializedName("key")
    val key: String = "",
    @SerializedName("temp_poster_url")
    val tempPosterUrl: String? = null,
    @SerializedName("video_key")
    val videoKey: String? = null,
    @SerializedName("width")
    val width: Int = 0
)
