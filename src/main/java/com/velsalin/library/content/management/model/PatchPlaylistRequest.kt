/*
 * Playlist patch body; either field may be null, and default Gson serialization omits nulls.
 */
package com.velsalin.library.content.management.model

import com.google.gson.annotations.SerializedName

data class PatchPlaylistRequest(
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("video_ids")
    val videoIds: List<String>? = null
)
