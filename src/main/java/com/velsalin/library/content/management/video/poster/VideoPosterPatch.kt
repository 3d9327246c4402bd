/*
 * Holds an optional list of video posters that Gson reads and writes under the JSON key
 * video_posters.
 */
package com.velsalin.library.content.management.video.poster

import com.google.gson.annotations.SerializedName
import com.velsalin.library.content.management.model.VideoListResponse

data class VideoPosterPatch(
    @SerializedName("video_posters")
    var videoPosters: List<VideoListResponse.Video.VideoPoster>? = null,
)
