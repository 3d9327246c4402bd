/*
 * Posts a short video in stages. upload() waits until startCompress has put a compressed-file URI
 * into viewState. It then gets upload signatures for the video and for the optional cover image,
 * PUTs both files while reporting progress, and sends a create-post request built by sendPost from
 * viewState. Two StateFlows carry UI state: viewState holds the user's inputs and the compressed
 * URI, and postState holds progress, the message resource and success. uploadVideo is a separate
 * path that streams a content URI straight to a signed URL and leaves both flows alone.
 */
package com.velsalin.library.content.management.video.post.vm

import android.content.ContentResolver
import android.net.Uri
import android.util.Log
import androidx.core.net.toUri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import com.velsalin.library.camera.framework.CameraFrameInitializer
import com.velsalin.library.camera.framework.ProviderLoader
import com.velsalin.library.content.management.R
import com.velsalin.library.content.management.constant.EnvConstant
import com.velsalin.library.content.management.model.VideoAccess
import com.velsalin.library.content.management.model.VideoListResponse.Video
import com.velsalin.library.content.management.repo.NetworkContentRepository
import com.velsalin.library.content.management.util.MediaUtil
import com.velsalin.library.content.management.util.ProviderUtil
import com.velsalin.library.content.management.video.post.model.CreationDetails
import com.velsalin.library.content.management.video.post.model.MediaInfo
import com.velsalin.library.content.management.video.post.model.UploadSignatures
import com.velsalin.library.content.management.video.post.model.VideoCreatePostRequest
import com.velsalin.library.content.management.video.post.model.VideoPostFileRequest
import com.velsalin.library.content.management.video.post.model.VideoProductRequest
import com.velsalin.library.content.management.video.post.repo.PostRepository
import com.velsalin.library.content.management.video.post.request.ICMPostWebService
import com.velsalin.library.content.management.video.post.request.ICMUploadAwsService
import com.velsalin.library.content.management.wrapper.VendorConfigSetting
import com.velsalin.library.network.ServiceManager
import com.velsalin.library.third_party_utils.commons.Utils
import java.io.File
import java.io.IOException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import okhttp3.MediaType.Companion.toMediaType

class VideoPostViewModel(val repo: PostRepository) :
    ViewModel() {

    companion object {
        const val TAG = "ViewPostViewModel"
    }

    var imageInfo: MediaInfo? = null
    var videoInfo: Video? = null
    val viewState = MutableStateFlow(VideoPostState())
    val stateFlow = viewState.asStateFlow()
    val postState = MutableStateFlow(PostState())
    val postStateFlow = postState.asStateFlow()
    /**
     * Bitmask of the poster kinds in the last create-post request. Bit 0 means a static poster
     * (cover image or a frame at startTime) and bit 1 means the animated poster. sendPost resets
     * it to 0 first.
     */
    var flagPoster = 0
    val hideHashtags = false
    /**
     * When non-null, sendPost appends a webp poster built from this after any static poster.
     */
    var animatedPoster: Video.VideoPoster? = null
    /**
     * Toggled by setPosterExpand, which treats a null value as false; UI code can collect it
     * through posterExpandFlow.
     */
    val posterExpand = MutableLiveData(false)
    val posterExpandFlow = posterExpand.asFlow()


    /**
     * ORs in one bit without clearing others, so setFlag(0) then setFlag(1) leaves flagPoster at
     * 3.
     */
    fun setFlag(bit: Int) {
        flagPoster = flagPoster or (1 shl bit)
    }

    fun clearFlag() {
        flagPoster = 0
    }

    fun setPosterExpand() {
        posterExpand.value = !(posterExpand.value ?: false)
    }

    suspend fun getVideoUploadSignatures(
        mediaInfo: MediaInfo?,
    ): UploadSignatures {
        // Milliseconds are divided as Long before toFloat, so the fraction is dropped: 2500 ms
        // gives 2.0 and is sent as "2.0". Missing info gives 0.0.
        val duration = ((mediaInfo?.duration ?: 0L) / 1000).toFloat()
        val postFile = VideoPostFileRequest(
            fileName = mediaInfo?.fileName,
            mimeType = mediaInfo?.mimeType ?: "video/mp4",
            duration = duration.toString(),
            caption = viewState.value.videoTitle,
        )
        return repo.uploadSignatures(postFile)
    }

    /**
     * Unlike the video request, this sends no duration or caption, and the MIME type defaults to
     * image/jpeg.
     */
    suspend fun getCoverImageUploadSignatures(
        mediaInfo: MediaInfo?,
    ): UploadSignatures {
        val postFile = VideoPostFileRequest(
            fileName = mediaInfo?.fileName,
            mimeType = mediaInfo?.mimeType ?: "image/jpeg"
        )
        return repo.uploadSignatures(postFile)
    }


    /**
     * Returns normally after only logging when either argument is null or the path is blank. In
     * upload, a post without a cover image therefore takes the null branch on the second call.
     */
    suspend fun uploadFile(
        mediaInfo: MediaInfo?,
        uploadSignatures: UploadSignatures?,
        onProgress: ((Float) -> Unit)? = null,
    ) {
        if (uploadSignatures != null && mediaInfo != null) {
            val filePath = mediaInfo.filePath
            if (filePath.isNullOrBlank()) {
                ProviderLoader.loadFirebaseLogProvider()?.let {
                    it.readException("filePath is null")
                }
                return
            }
            val url = uploadSignatures.putUrl
            val file = File(filePath)
            // Uploads to the signature's putUrl, forwarding progress fractions to onProgress. An
            // unknown MIME type is sent as application/octet-stream.
            repo.uploadFile(
                url = url,
                file = file,
                mimeType = mediaInfo.mimeType ?: "application/octet-stream",
                onProgress = onProgress
            )
        } else {
            ProviderLoader.loadFirebaseLogProvider()?.let {
                it.readException("uploadSignatures and mediaInfo is null")
            }
            return
        }
    }

    suspend fun sendPost(
        videoMediaInfo: MediaInfo?,
        videoKey: String?,
        coverImageMediaInfo: MediaInfo?,
        coverImageKey: String?,
        posterVideoKey: String? = null

    ): Video? {
        // Cleared first so the flags describe only the request built in this call.
        clearFlag()
        val videoCreatePostRequest = VideoCreatePostRequest()
        val duration = ((videoMediaInfo?.duration ?: 0L) / 1000).toFloat()
        // Access is forced to private only when hideVisibility is set, the current channel is
        // linked and vendor approval is required. Every other case uses the state's access or
        // falls back to public.
        if (viewState.value.hideVisibility) {
            if (ProviderUtil.getCurrentChannel()?.linked ?: false && VendorConfigSetting.isVideoApprovalRequired()) {
                videoCreatePostRequest.access = VideoAccess.PRIVATE.value
            } else {
                videoCreatePostRequest.access = viewState.value.access ?: VideoAccess.PUBLIC.value
            }
        } else {
            videoCreatePostRequest.access = viewState.value.access ?: VideoAccess.PUBLIC.value
        }
        val creationDetails = CreationDetails(
            app = "camera_app",
            detail = "short_video",
            source = "cms",
        )
        // If reading the package name throws, the id becomes "camera_app". The checks run in
        // order, so a name containing both "camera" and "boutir" maps to camera_app. Names
        // matching none of the three also map to camera_app.
        val fqAppId = (runCatching {
            Utils.getApp()?.packageName ?: ""
        }.getOrNull() ?: "camera_app")
        if (fqAppId.contains("camera")) {
            creationDetails.app = "camera_app"
        } else if (fqAppId.contains("boutir")) {
            creationDetails.app = "boutir_app"
        } else if (fqAppId.contains("bastore")) {
            creationDetails.app = "bastore_app"
        } else {
            creationDetails.app = "camera_app"
        }
        videoCreatePostRequest.creationDetails = creationDetails
        videoCreatePostRequest.caption = viewState.value.videoTitle
        videoCreatePostRequest.duration = duration
        videoCreatePostRequest.repostable = viewState.value.repostable ?: true
        videoCreatePostRequest.width = videoMediaInfo?.width
        videoCreatePostRequest.height = videoMediaInfo?.height
        videoCreatePostRequest.key = videoKey
        videoCreatePostRequest.hashtags = viewState.value.hashtags
        // The call-to-action fields are copied only when both videoInfo and its actionType are
        // present.
        if (null != viewState.value.videoInfo && null != viewState.value.videoInfo?.actionType) {
            videoCreatePostRequest.actionType = viewState.value.videoInfo?.actionType
            videoCreatePostRequest.actionUrl = viewState.value.videoInfo?.actionUrl
            videoCreatePostRequest.actionCustomLabel = viewState.value.videoInfo?.actionTypeTranslation
        }
        // Products without an id are skipped. products is assigned only when at least one remains,
        // so otherwise the request keeps its default.
        viewState.value.videoInfo?.products?.let {
            val list = arrayListOf<VideoProductRequest>()
            for (p in it) {
                val id = p.id
                if (id != null)
                    list.add(VideoProductRequest(p.vendorId, id))
            }
            if (list.isNotEmpty()) videoCreatePostRequest.products = list
        }
        //返回为空则选择默认
        if (!viewState.value.videoCoverImagePath.isNullOrBlank()) {
            // A custom cover image takes priority: its uploaded key is used, with 720x1280 assumed
            // when its size is unknown. Otherwise a startTime selects a jpg frame of the video
            // key. With neither, no static poster is added.
            videoCreatePostRequest.videoPosters = listOf(
                createVideoPoster(
                    coverImageKey,
                    coverImageMediaInfo?.format,
                    coverImageMediaInfo?.width ?: 720,
                    coverImageMediaInfo?.height ?: 1280,
                    null,
                    null,
                )
            )
        } else if (viewState.value.startTime != null) {
            // Width and height are null here, so createVideoPoster compares 0 with 0 and labels
            // this frame 16:9.
            videoCreatePostRequest.videoPosters = listOf(
                createVideoPoster(
                    key = videoKey,
                    format = "jpg",
                    width = null,
                    height = null,
                    startTime = viewState.value.startTime,
                    duration = viewState.value.duration
                )
            )
        }
        // Bit 0 is set only if a static poster was added above; the animated poster is appended
        // afterwards and sets bit 1 itself.
        val posterSize = videoCreatePostRequest.videoPosters?.size ?: 0
        if (posterSize > 0) setFlag(0)
        handleAnimatedPoster(posterVideoKey, videoKey, videoCreatePostRequest)
        return repo.postVideoUploadRequest(
            EnvConstant.businessId,
            EnvConstant.channelId,
            videoCreatePostRequest
        )

    }

    /**
     * The aspect ratio is only ever 9:16 or 16:9: 720x1280 gives 9:16, while 1280x720 or a square
     * gives 16:9, and null sizes count as 0. The duration is truncated to Long, so 2.7 becomes 2.
     */
    fun createVideoPoster(
        key: String?,
        format: String?,
        width: Long?,
        height: Long?,
        startTime: Float?,
        duration: Float?,
    ): VideoCreatePostRequest.VideoPoster {
        val videoPoster = VideoCreatePostRequest.VideoPoster()
        videoPoster.key = key
        videoPoster.format = format
        videoPoster.width = width
        videoPoster.height = height
        videoPoster.aspectRatio = if ((height ?: 0L) > (width ?: 0L)) "9:16" else "16:9"
        videoPoster.startTime = startTime?.toDouble()
        videoPoster.duration = duration?.toLong()
        return videoPoster
    }

    /**
     * Builds a new list holding any existing posters plus the animated one, so a static poster
     * stays first. The key falls back to the video key, and customVideo is true only when a
     * separate poster video key was given. A missing duration becomes 0, and a present one is
     * truncated.
     */
    private fun handleAnimatedPoster(
        posterVideoKey: String?,
        videoKey: String?,
        videoCreatePostRequest: VideoCreatePostRequest
    ) {
        animatedPoster?.let {
            val poster = VideoCreatePostRequest.VideoPoster()
            poster.key = posterVideoKey ?: videoKey
            poster.aspectRatio = it.aspectRatio ?: "9:16"
            poster.height = (it.height ?: 1280).toLong()
            poster.width = (it.width ?: 720).toLong()
            poster.startTime = it.startTime
            poster.format = "webp"
            poster.customVideo = posterVideoKey != null
            poster.duration = if (it.duration != null) it.duration!!.toLong() else 0
            val list = arrayListOf<VideoCreatePostRequest.VideoPoster>()
            videoCreatePostRequest.videoPosters?.let {
                list.addAll(it)
            }
            list.add(poster)
            videoCreatePostRequest.videoPosters = list
            setFlag(1)
        }
    }

    /**
     * Adds the video to the shared pending list and writes a fresh timestamp to videosRefreshFlow
     * so that its collectors reload.
     */
    fun postSuccess(videoInfo: Video) {
        this.videoInfo = videoInfo
        NetworkContentRepository.pendingVideos.add(videoInfo)
        NetworkContentRepository.videosRefreshFlow.value = System.currentTimeMillis()
    }

    /**
     * Suspends until some viewState value carries a compressed URI, or returns at once if one is
     * already set. There is no timeout, so upload waits until startCompress supplies a non-null
     * URI.
     */
    private suspend fun waitForCompressResult(): Uri? = viewState.first {
        it.compressFileUri != null
    }.compressFileUri

    /**
     * Drives the whole post and surfaces failures as exceptions. A missing video path gives
     * IllegalArgumentException, and IO errors while getting signatures give NetworkException.
     * Other failures give PostException with cm_post_failed.
     */
    suspend fun upload(posterVideoKey: String? = null) {
        val videoPostState = viewState.value
        // A blank title stops the upload before any work and flags videoTitleError for the UI.
        if (videoPostState.videoTitle.isNullOrBlank()) {
            viewState.value = viewState.value.copy(videoTitleError = true)
            return
        }
        val filePath = videoPostState.videoFilePath ?: throw IllegalArgumentException("video file path error")
        // Paths starting with "content" are parsed as URIs; anything else is treated as a local
        // file path.
        val uri = if (filePath.startsWith("content")) Uri.parse(filePath) else Uri.fromFile(File(filePath))
        // This pre-compression info is only logged, for size comparison.
        val oldVideoInfo = MediaUtil.getVideoInfo(CameraFrameInitializer.applicationContext, uri)
        postState.value = postState.value.copy(showProgress = true, progressIndeterminate = false)
        Log.d("Compress", "old size: ${oldVideoInfo?.length}")
        postState.value = postState.value.copy(content = R.string.cm_video_compressing)
        val compressUri = waitForCompressResult()
        // From here on only the compressed file is used. If its path cannot be resolved, the post
        // fails before any network call.
        val videoInfo = MediaUtil.getVideoInfo(CameraFrameInitializer.applicationContext, compressUri)
        if (videoInfo?.filePath.isNullOrBlank()) {
            ProviderLoader.loadFirebaseLogProvider()?.let {
                it.readException("video filePath is null")
            }
            throw PostException(R.string.cm_post_failed)
        }
        postState.value = postState.value.copy(progressIndeterminate = false, content = R.string.cm_video_uploading)
        val uploadSignatures = try {
            getVideoUploadSignatures(videoInfo)
        } catch (e: Exception) {
            postState.value = postState.value.copy(showProgress = false)
            // IOExceptions map to NetworkException and everything else to PostException. Only this
            // failure path resets showProgress.
            throw if (e is IOException) NetworkException("Network Error") else PostException(R.string.cm_post_failed)
        }
        var coverImageInfo: MediaInfo? = null
        var coverImageUploadSignatures: UploadSignatures? = null
        // The cover image is optional; without a path, both its info and its signatures stay null.
        if (!videoPostState.videoCoverImagePath.isNullOrBlank()) {
            coverImageInfo = MediaUtil.getImageInfo(Utils.getApp(), videoPostState.videoCoverImagePath.toUri())
            coverImageUploadSignatures = getCoverImageUploadSignatures(coverImageInfo)
        }
        if (!videoPostState.videoCoverImagePath.isNullOrBlank() && coverImageUploadSignatures == null) {
            ProviderLoader.loadFirebaseLogProvider()?.let {
                it.readException("coverImageUploadSignatures is null")
            }
            throw PostException(R.string.cm_post_failed)
        }

        postState.value = postState.value.copy(percent = 0, progressIndeterminate = false)
        try {
            // The video takes the first share of the progress bar, the cover image the rest
            val progressRate = if (coverImageInfo == null) 0.99f else (80..90).random() / 100f
            uploadFile(videoInfo, uploadSignatures, { p ->
                postState.value = postState.value.copy(percent = (p * 100 * progressRate).toInt())
            })
            // Runs only after the video upload returns, so the two uploads never overlap. Any
            // exception from either upload is logged and rethrown as PostException.
            uploadFile(coverImageInfo, coverImageUploadSignatures, { p ->
                postState.value = postState.value.copy(
                    percent = (p * 100 * (1 - progressRate) + progressRate * 100 - 1).toInt()
                )
            })
        } catch (e: Exception) {
            e.printStackTrace()
            ProviderLoader.loadFirebaseLogProvider()?.let {
                it.readException(e)
            }
            throw PostException(R.string.cm_post_failed)
        }
        // The bar becomes indeterminate while the create-post request runs, since it reports no
        // progress.
        postState.value = postState.value.copy(progressIndeterminate = true)
        // Any exception from sendPost becomes null, so it ends in the same PostException as a
        // response without an encodedId.
        val video = try {
            sendPost(
                videoInfo,
                uploadSignatures.key,
                coverImageInfo,
                coverImageUploadSignatures?.key,
                posterVideoKey
            )
        } catch (e: Exception) {
            null
        }
        if (video == null || video.encodedId.isNullOrBlank()) {
            ProviderLoader.loadFirebaseLogProvider()?.let {
                it.readException("videoInfo is null")
            }
            throw PostException(R.string.cm_post_failed)
        }
        postSuccess(video)
        postState.value = postState.value.copy(percent = 100)
        // Keeps the 100% state visible for half a second before showSuccess is set.
        delay(500)
        postState.value = postState.value.copy(
            showSuccess = true,
            content = R.string.cm_video_upload_success
        )
    }

    /**
     * Uses web services from ServiceManager instead of repo, and streams the body from the content
     * resolver with the length taken from MediaUtil. A blank MIME type gives a null media type in
     * the body, while the signature request still defaults to video/mp4. Returns the uploaded
     * object's key.
     */
    suspend fun uploadVideo(mediaInfo: MediaInfo, contentResolver: ContentResolver): String? {
        val uri = mediaInfo.uri ?: throw IllegalArgumentException("Uri should not be null")
        val postFile = VideoPostFileRequest(
            fileName = mediaInfo.fileName,
            mimeType = mediaInfo.mimeType ?: "video/mp4"
        )
        val postRequest = ServiceManager.getService(ICMPostWebService::class.java)
        val awsUploadRequest = ServiceManager.getService(ICMUploadAwsService::class.java)
        val uploadSignatures = postRequest.postGetVideoUploadUrlRequest(postFile)
        val url = uploadSignatures.putUrl
        val mimeType = mediaInfo.mimeType
        val requestBody = with(MediaUtil) {
            uri.asRequestBody(
                contentResolver,
                if (mimeType.isNullOrBlank()) null else mimeType.toMediaType(),
                MediaUtil.length(uri, contentResolver),
            )
        }
        awsUploadRequest.uploadFile(url, requestBody)
        return uploadSignatures.key
    }

    /**
     * Storing the URI releases any upload suspended in waitForCompressResult; passing null keeps
     * it waiting.
     */
    suspend fun startCompress(uri: Uri?, length: Long?) {
        viewState.value = viewState.value.copy(compressFileUri = uri)
    }

}
