package com.velsalin.library.content.management.video.edit.coverimage.vm

import com.velsalin.library.content.management.constant.EnvConstant
import com.velsalin.library.content.management.model.VideoListResponse
import com.velsalin.library.content.management.video.post.request.ICMPostWebService
import com.velsalin.library.network.ServiceManager

internal class VideoEditCoverImageViewModel(private val webService: ICMPostWebService = ServiceManager.getService(
    ICMPostWebService::class.java)): BaseVideoEditCoverImageViewModel<VideoListResponse.Video>() {

    /**
     * Removes only the first poster, and only if it has an id. An empty list or a null id sends no
     * request. Needs updateVideo to have run first.
     */
    override suspend fun deletePoster() {
        if (video.videoPosters.isNotEmpty()) {
            video.videoPosters[0].id?.let {
                webService.deletePosters(
                    EnvConstant.businessId,
                    EnvConstant.channelId,
                    video.encodedId,
                    it
                )
            }
        }
    }
}
