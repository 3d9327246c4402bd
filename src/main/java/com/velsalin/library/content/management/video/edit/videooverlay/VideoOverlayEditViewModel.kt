/*
 * Holds the video being edited in a state flow and wraps the post web service for editing its
 * call-to-action overlay. updateVideo pushes a video into videoState. deleteOverlay either clears
 * the overlay on a local copy or deletes the video's interactions and then sends an all-empty
 * patch through updateCta.
 */
package com.velsalin.library.content.management.video.edit.videooverlay

import androidx.lifecycle.ViewModel
import com.velsalin.library.content.management.constant.EnvConstant
import com.velsalin.library.content.management.model.VideoListResponse
import com.velsalin.library.content.management.video.edit.videooverlay.model.VideoCTAPatch
import com.velsalin.library.content.management.video.post.request.ICMPostWebService
import com.velsalin.library.network.ServiceManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class VideoOverlayEditViewModel(
    private val webService: ICMPostWebService = ServiceManager.getServiceWithSerialNull(ICMPostWebService::class.java),
) : ViewModel() {
    /**
     * Starts with a default Video, so videoState has a value before updateVideo first runs.
     */
    private val _video: MutableStateFlow<VideoListResponse.Video> = MutableStateFlow(VideoListResponse.Video())
    val videoState: StateFlow<VideoListResponse.Video> = _video.asStateFlow()

    suspend fun updateCta(id: String, videoPatch: VideoCTAPatch): VideoListResponse.Video? {
        // The business and channel ids come from EnvConstant, and the service's result is returned
        // unchanged, null included.
        return webService.patchVideoUploadRequest(EnvConstant.businessId, EnvConstant.channelId, id, videoPatch)
    }

    suspend fun deleteOverlay(video: VideoListResponse.Video): VideoListResponse.Video? {
        // A video without an id is not on the server yet, so the overlay is only cleared locally
        if (video.encodedId.isEmpty()) {
            // No network call is made on this path, and the returned copy is never null.
            return video.copy(
                actionTypeTranslation = "",
                actionUrl = "",
                actionType = "",
                interactions = emptyList(),
            )
        }
        // Interactions are deleted one at a time in list order. A null list skips the loop, and an
        // exception from any call stops both the loop and the patch below.
        video.interactions?.forEach {
            webService.deleteInteraction(it.videoId, it.id)
        }
        val videoPatch = VideoCTAPatch(actionCustomLabel = "", actionType = "", products = emptyList(), actionUrl = "")
        return updateCta(video.encodedId, videoPatch)
    }

    fun updateVideo(video: VideoListResponse.Video) {
        // tryEmit on a MutableStateFlow always succeeds, but a value equal to the current one does
        // not notify collectors.
        _video.tryEmit(video)
    }
}
