/*
 * Keeps the video under edit and patches its access and repostable flags through the web service,
 * scoped to the business and channel ids in EnvConstant.
 */
package com.velsalin.library.content.management.video.edit.visibility.vm

import androidx.lifecycle.ViewModel

import com.velsalin.library.content.management.constant.EnvConstant
import com.velsalin.library.content.management.model.PatchVideoRequest
import com.velsalin.library.content.management.model.VideoListResponse
import com.velsalin.library.content.management.request.ICMWebService
import com.velsalin.library.network.ServiceManager

class VideoVisibilityViewModel(private val webService: ICMWebService = ServiceManager.getService(ICMWebService::class.java)) : ViewModel() {
    /**
     * Set only by updateVideo; reading it before that throws.
     */
    lateinit var video: VideoListResponse.Video

    fun updateVideo(v: VideoListResponse.Video) {
        this.video = v
    }

    /**
     * Sends just these two fields; the returned video is not stored in video by this method.
     */
    suspend fun saveVideo(newVideo: VideoListResponse.Video): VideoListResponse.Video {
        val patchVideoRequest = PatchVideoRequest(
            access = newVideo.access,
            repostable = newVideo.repostable
        )
        return webService.patchVideo(
            bId = EnvConstant.businessId,
            chId = EnvConstant.channelId,
            videoId = newVideo.encodedId,
            products = patchVideoRequest
        )
    }
}
