package com.velsalin.library.content.management.video.edit.coverimage.vm

import com.velsalin.library.content.management.constant.EnvConstant
import com.velsalin.library.content.management.model.VideoListResponse
import com.velsalin.library.content.management.video.post.request.ICMPostWebService
import com.velsalin.library.network.ServiceManager

internal class VideoEditCoverImageViewModel(private val webService: ICMPostWebService = ServiceManager.getService(
    ICMPostWebService::class.java)): BaseVideoEditCoverImageViewModel<VideoListResponse.Video>() {

    /**
     * Removes only the cover image, the first jpg, gif or webp poster as the activity shows it, and
     * only if it has an id. No such poster or a null id sends no request. Needs updateVideo to have
     * run first.
     */
    override suspend fun deletePoster() {
        video.videoPosters.firstOrNull { it.format == "jpg" || it.format == "gif" || it.format == "webp" }?.id?.let {
            webService.deletePosters(
                EnvConstant.businessId,
                EnvConstant.channelId,
                video.encodedId,
                it
            )
        }
    }
}
