/*
 * Pairs a page of videos, which reuse VideoListResponse's Video type, with its paging data.
 */
package com.velsalin.library.content.management.model

import com.google.gson.annotations.SerializedName

data class PendingVideos(
    @SerializedName("paging")
    val paging: Paging,
    @SerializedName("videos")
    val videos: List<VideoListResponse.Video>
)
