/*
 * Deletes the current video's first poster through a web service, sending the global business and
 * channel ids with the video's encoded id. The service defaults to one from ServiceManager, but a
 * caller can pass its own. updateVideo on the base class must run first, because reading the
 * lateinit video before then throws.
 */
package com.velsalin.library.content.management.video.edit.trailer.vm

import com.velsalin.library.content.management.constant.EnvConstant
import com.velsalin.library.content.management.model.VideoListResponse
import com.velsalin.library.content.management.video.post.request.ICMPostWebService
import com.velsalin.library.network.ServiceManager

class VideoEditTrailerViewModel(
        private val webService: ICMPostWebService = ServiceManager.getService(ICMPostWebService::class.java)
) : BaseVideoEditTrailerViewModel<VideoListResponse.Video>() {

    override suspend fun deletePoster() {
        if (video.videoPosters.isNotEmpty()) {
            // Only the poster at index 0 is ever deleted; if its id is null the call returns
            // without a request.
            val posterId = video.videoPosters[0].id?:return
            webService.deletePosters(
                    businessId = EnvConstant.businessId,
                    channelId = EnvConstant.channelId,
                    videoId = video.encodedId,
                    posterId = posterId)
        }
    }
}
