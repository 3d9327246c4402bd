/*
 * Edits a video's hashtags. The same web service instance is used here and passed to the base
 * class for hashtag lookups. updateData replaces the held video, and saveData patches only the
 * hashtags.
 */
package com.velsalin.library.content.management.video.edit.hashtag.vm

import com.velsalin.library.content.management.constant.EnvConstant
import com.velsalin.library.content.management.model.PatchVideoRequest
import com.velsalin.library.content.management.model.VideoListResponse
import com.velsalin.library.content.management.request.ICMWebService
import com.velsalin.library.network.ServiceManager

class HashtagViewModel(
    private val webService: ICMWebService = ServiceManager.getService(ICMWebService::class.java)
) : BaseHashtagViewModel<VideoListResponse.Video>(webService) {

    override fun updateData(data : VideoListResponse.Video?) { dataState.value = data }
    /**
     * The patch is keyed by business, channel and the video's encodedId. The returned video is not
     * written to dataState, so callers must pass it to updateData to refresh observers.
     */
    override suspend fun saveData(data : VideoListResponse.Video): VideoListResponse.Video = webService.patchVideo(
        EnvConstant.businessId, EnvConstant.channelId, data.encodedId,
        PatchVideoRequest(hashtags = data.hashtags)
    )
}
