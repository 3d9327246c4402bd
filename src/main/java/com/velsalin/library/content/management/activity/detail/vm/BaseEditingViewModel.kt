/*
 * Sends edits to a video to the web service as patch requests and keeps the video the server
 * returns. Each save builds a request from the given video and sends it with the business and
 * channel ids from EnvConstant. It then stores the response through updateVideo. The general save
 * sends caption, access and live-stream settings, and the CTA save sends action fields.
 */
package com.velsalin.library.content.management.activity.detail.vm

import androidx.lifecycle.ViewModel
import com.velsalin.library.content.management.constant.EnvConstant
import com.velsalin.library.content.management.model.PatchVideoRequest
import com.velsalin.library.content.management.model.VideoListResponse
import com.velsalin.library.content.management.request.ICMWebService
import com.velsalin.library.content.management.video.edit.videooverlay.model.VideoCTAPatch
import com.velsalin.library.network.ServiceManager

class BaseEditingViewModel : ViewModel() {
    private val webService: ICMWebService = ServiceManager.getService(ICMWebService::class.java)
    /**
     * Latest server copy of the video; null until updateVideo is called or a save succeeds.
     */
    private var video: VideoListResponse.Video? = null
    fun updateVideo(v: VideoListResponse.Video) {
        video = v
    }

    suspend fun saveVideo(newVideo: VideoListResponse.Video): VideoListResponse.Video {
        val patchRequest = PatchVideoRequest(
            newVideo.caption,
            newVideo.access,
            newVideo.repostable,
            blockList = newVideo?.liveStreamNsfwWords?.joinToString(","),
            startedAt = newVideo.liveStreamScheduledAt,
            chatEnabled = newVideo.liveStreamChatEnabled,
            replayEnabled = newVideo.liveStreamReplayEnabled,
            chatReplayEnable = newVideo.liveStreamChatInReplayEnabled,
            viewCountEnabled = newVideo.liveStreamViewersCountEnabled
        )
        return webService
            .patchVideo(
                EnvConstant.businessId,
                EnvConstant.channelId,
                newVideo.encodedId
                    ?: throw IllegalArgumentException("Video encoded id should not be null"),
                patchRequest
            ).also {
                // Runs only once patchVideo returns, so a failed call leaves the stored video
                // unchanged.
                updateVideo(it)
            }
    }

    suspend fun saveCustomCTA(newVideo: VideoListResponse.Video): VideoListResponse.Video {
        val ctaPatch = VideoCTAPatch(
            newVideo.actionType,
            newVideo.actionUrl,
            emptyList(),
            newVideo.actionTypeTranslation
        )
        return webService
            .patchVideo(
                EnvConstant.businessId,
                EnvConstant.channelId,
                newVideo.encodedId,
                ctaPatch
            ).also {
                updateVideo(it)
            }
    }
}
