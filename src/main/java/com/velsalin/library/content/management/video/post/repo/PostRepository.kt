/*
 * Wraps the two Retrofit services for posting a video: it fetches upload signatures from the web
 * service, PUTs the file bytes through the upload service and creates the video record on a
 * channel. The repository holds no state and enforces no order between these calls.
 */
package com.velsalin.library.content.management.video.post.repo

import com.velsalin.library.content.management.model.VideoListResponse
import com.velsalin.library.content.management.util.MediaUtil.asProgressRequestBody
import com.velsalin.library.content.management.video.post.model.UploadSignatures
import com.velsalin.library.content.management.video.post.model.VideoCreatePostRequest
import com.velsalin.library.content.management.video.post.model.VideoPostFileRequest
import com.velsalin.library.content.management.video.post.request.ICMPostWebService
import com.velsalin.library.content.management.video.post.request.ICMUploadAwsService
import java.io.File
import okhttp3.MediaType.Companion.toMediaType

class PostRepository(private val webService: ICMPostWebService, private val awsService: ICMUploadAwsService) {
    suspend fun uploadSignatures(videoPostFileRequest: VideoPostFileRequest): UploadSignatures {
        return webService.postGetVideoUploadUrlRequest(videoPostFileRequest)
    }

    /**
     * mimeType.toMediaType() throws IllegalArgumentException for a malformed type such as "video".
     * onProgress is handed to the progress-reporting body when given. The String returned by the
     * PUT is discarded.
     */
    suspend fun uploadFile(url: String, file: File, mimeType: String, onProgress: ((Float) -> Unit)? = null) {
        awsService.uploadFile(url, file.asProgressRequestBody(mimeType.toMediaType(), onProgress))
    }

    suspend fun postVideoUploadRequest(businessId: String, channelId: String, body: VideoCreatePostRequest): VideoListResponse.Video {
        return webService.postVideoUploadRequest(businessId, channelId, body)
    }
}
