/*
 * Holds the input for the product list: the video, and whether it was opened from live (false by
 * default).
 */
package com.velsalin.library.content.management.video.product.list

import com.velsalin.library.content.management.model.VideoListResponse

data class VideoProductListActivityInput(
    val video: VideoListResponse.Video,
    val fromLive: Boolean = false
)
