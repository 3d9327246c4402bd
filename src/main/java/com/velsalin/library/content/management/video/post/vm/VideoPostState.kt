/*
 * Holds the post-editing form state as a data class updated through copy(). Every field has a
 * default, so an empty VideoPostState() starts a blank form with repostable set to true.
 */
package com.velsalin.library.content.management.video.post.vm

import android.net.Uri
import com.velsalin.library.content.management.model.VideoListResponse

/**
 * hideHashtags is the only var, so it can be changed in place without copy(). That change is seen
 * through every reference to the same instance, and it still counts in equals and hashCode.
 */
data class VideoPostState(val hideVisibility: Boolean = false,
                            val videoFilePath: String? = null,
                            val videoTitle: String? = null, val videoTitleError: Boolean = false,
                            val videoCoverImagePath: String? = null,
                            val access: String? = null, val repostable: Boolean? = true,
                            val hashtags: List<String>? = null,
                            val videoInfo: VideoListResponse.Video? = null,
                            var hideHashtags: Boolean = false,
                            val compressFileUri: Uri? = null,
                            val posterUri: Uri? = null,
                            val startTime: Float? = null,
                            val duration: Float? = null,
                            val aspectRation: Double? = null)
