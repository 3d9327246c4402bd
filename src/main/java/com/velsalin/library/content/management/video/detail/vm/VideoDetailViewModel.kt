/*
 * Holds the editable state of one video on a detail screen and sends its changes to the content
 * service. Local edits replace viewState with copies of VideoDetailState. Uploads follow one path:
 * ask webService for a presigned URL, PUT the bytes through awsService, then patch the video with
 * the returned key. Poster changes go through videoPatch, which records in flagPoster which poster
 * type it waits for and then polls the video until the server lists generated posters of that
 * type. The network methods read the video's encodedId from the current state, so a video should
 * be put in place with updateVideo first.
 */
package com.velsalin.library.content.management.video.detail.vm

import android.content.ContentResolver
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import com.velsalin.library.camera.util.logger.Logger
import com.velsalin.library.content.management.api.CmApi
import com.velsalin.library.content.management.constant.EnvConstant
import com.velsalin.library.content.management.model.ChangePosterRequest
import com.velsalin.library.content.management.model.VideoListResponse
import com.velsalin.library.content.management.util.MediaUtil
import com.velsalin.library.content.management.video.post.model.MediaInfo
import android.net.Uri
import com.velsalin.library.camera.framework.CameraFrameInitializer
import com.velsalin.library.content.management.video.post.model.PatchVideoRequest
import com.velsalin.library.content.management.video.post.model.PlayUrlRequest
import com.velsalin.library.content.management.video.post.model.VideoPostFileRequest
import com.velsalin.library.content.management.video.post.request.ICMPostWebService
import com.velsalin.library.content.management.video.post.request.ICMUploadAwsService
import com.velsalin.library.content.management.video.poster.VideoPosterPatch
import com.velsalin.library.network.ServiceManager
import com.velsalin.library.network.corutines.base.executeHttp
import com.velsalin.library.network.corutines.entity.ApiResponse
import com.velsalin.library.network.corutines.entity.ApiSuccessResponse
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import okhttp3.MediaType.Companion.toMediaType

/**
 * Both services default to instances from ServiceManager, and either can be passed in instead; the
 * class and several members are open, so they can be overridden.
 */
open class VideoDetailViewModel(
    private val webService: ICMPostWebService = ServiceManager.getService(ICMPostWebService::class.java),
    private val awsService: ICMUploadAwsService = ServiceManager.getService(ICMUploadAwsService::class.java),
) : ViewModel() {

    // Bit 0: waiting for a static poster, bit 1: waiting for an animated poster
    var flagPoster =0
    /**
     * Single source of the screen state; every update below builds a copy of the current value and
     * assigns it, so collectors of stateFlow see each change as a new value.
     */
    val viewState = MutableStateFlow(VideoDetailState())

    /**
     * Poster chosen in the animated-poster editor; uploadAnimatedPoster reads its start time,
     * duration and other fields when it builds the patch.
     */
    val animatedPoster = MutableStateFlow(VideoListResponse.Video.VideoPoster())

    /**
     * Read-only view of viewState for collectors; writes still go through viewState.
     */
    val stateFlow = viewState.asStateFlow()
    /**
     * Expanded or collapsed state of the poster section, kept in LiveData and also exposed as a
     * Flow through asFlow.
     */
    val posterExpand = MutableLiveData(false)
    val posterExpandFlow = posterExpand.asFlow()

    /**
     * Sets one bit and keeps the others, e.g. flagPoster 0 with setFlag(1) gives 2, then
     * setFlag(0) gives 3.
     */
    fun setFlag(bit: Int) {
        flagPoster = flagPoster or (1 shl bit)
    }

    /**
     * True when the bit is set, e.g. flagPoster 2 with bit 1 gives 2 and 2, which is 2, so true;
     * with bit 0 it gives 0, so false.
     */
    open fun checkFlag(bit: Int): Boolean = (flagPoster and (1 shl bit)) != 0

    fun togglePosterExpand() {
        // A null LiveData value counts as collapsed, so the first toggle expands.
        posterExpand.value = !(posterExpand.value ?: false)
    }

    open fun updatePlaylistId(playlistId: String?) {
        viewState.value=viewState.value.copy(playlistId=playlistId)
    }

    /**
     * Replaces the video and recomputes the values derived from it; any other fields already in
     * the state, such as playlistId and shareUrl, are kept.
     */
    open fun updateVideo(video: VideoListResponse.Video,fromEdit:Boolean=true) {
        viewState.value = viewState.value.copy(
            caption = video.caption,
            posterUrl = video.videoPosters.takeIf {
                // If no jpg or png poster exists, posterUrl becomes null.
                it.any { it.format == "jpg" || it.format == "png" }
            }?.let {
                val posters=it.filter { poster -> poster.format == "jpg" || poster.format == "png" }
                // Orientation preference is vertical, then square, then horizontal. For jpg
                // horizontal plus png vertical the png URL wins; an image poster with any other
                // orientation yields null.
                posters.firstOrNull{it.orientation=="vertical"}
                    ?:posters.firstOrNull{it.orientation=="square"}
                    ?:posters.firstOrNull{it.orientation=="horizontal"}
            }?.url,
            trailerUrl = video.fileUrl,
            video = video,
            playlistText = video.playlistNames?.joinToString(", ")
        )
    }


    /**
     * Sends a poster change and then waits for the server to generate the derived posters. The
     * list sent holds the new poster first, then the non-original posters of the other type.
     * Posters of the same type, and originals of the other type, are not in that list.
     */
    suspend fun videoPatch(poster:VideoListResponse.Video.VideoPoster){
        val mVideo = viewState.value.video
        val request = mutableListOf<VideoListResponse.Video.VideoPoster>().apply {
            add(poster)
        }
        // Keep the generated posters of the other type
        val type=if(poster.videoPosterType=="animated") "static" else "animated"
        val list=mVideo.videoPosters.filter { it.original==false&&it.videoPosterType==type }
        list.forEach {
            request.add(it)
        }
        // Each pass sets the same bit, chosen by the new poster's type alone: bit 1 for animated,
        // bit 0 for anything else.
        request.forEach {
            if(poster.videoPosterType=="animated"){
                setFlag(1)
            }else{
                setFlag(0)
            }
        }
        // The PATCH must finish before the state changes; if it throws, neither the local list nor
        // the polling below is reached.
        webService.patchVideoUploadRequest(
            EnvConstant.businessId, EnvConstant.channelId,
            mVideo.encodedId, VideoPosterPatch(request)
        )
        // Local state now holds exactly the list that was sent, until polling replaces it with the
        // server's copy.
        updateVideo(mVideo.copy(videoPosters = request))
        // Polls from a zero delay. flagPoster is not cleared here, so bits set by earlier patches
        // are carried into this poll.
        updateVideo(0, flagPoster)
    }


    /**
     * Uploads a picked image and makes it a static poster. Order matters: the presigned key comes
     * from the first call, the PUT needs its putUrl, and videoPatch needs the key.
     */
    suspend fun uploadImage(mediaInfo: MediaInfo, contentResolver: ContentResolver) {
        val videoId = stateFlow.value.video.encodedId

        // Checked before any network call, so a null uri makes no request.
        if (mediaInfo.uri == null) {
            throw IllegalArgumentException("Uri should not be null")
        }
        // The presign request falls back to image/jpeg, while the upload body below gets a null
        // media type when mimeType is null or blank.
        val videoPostFileRequest = VideoPostFileRequest(
            mediaInfo.fileName,
            mediaInfo.mimeType ?: "image/jpeg"
        )
        val presignedUrl = webService.postGetVideoUploadUrlRequest(
            request = videoPostFileRequest
        )
        val type = mediaInfo.mimeType
        // MediaUtil is brought in scope so its asRequestBody extension and length helper can be
        // used on the uri.
        val requestBody = with(MediaUtil) {
            mediaInfo.uri.asRequestBody(
                mediaType = if (type == null || type.isBlank()) null else type.toMediaType(),
                contentResolver = contentResolver,
                length = length(mediaInfo.uri, contentResolver)
            )
        }
        awsService.uploadFile(presignedUrl.putUrl, requestBody)

        // Width and height default to 0 when unknown; the poster carries only the upload key, not
        // a URL.
        val poster = VideoListResponse.Video.VideoPoster(
            key = presignedUrl.key,
            format = mediaInfo.format,
            width = mediaInfo.width?.toInt() ?: 0,
            height = mediaInfo.height?.toInt() ?: 0,
            aspectRatio = mediaInfo.aspectRatio,
            videoPosterType = "static"
        )
        videoPatch(poster)
    }

    /**
     * Same presign-and-PUT path as uploadImage but with a video/mp4 fallback. It patches nothing
     * and returns only the storage key for the caller to use.
     */
    suspend fun uploadVideo(mediaInfo: MediaInfo, contentResolver: ContentResolver): String? {
        val videoId = stateFlow.value.video.encodedId

        if (mediaInfo.uri == null) {
            throw IllegalArgumentException("Uri should not be null")
        }
        val videoPostFileRequest = VideoPostFileRequest(
            mediaInfo.fileName,
            mediaInfo.mimeType ?: "video/mp4"
        )
        val presignedUrl = webService.postGetVideoUploadUrlRequest(
            request = videoPostFileRequest
        )
        val type = mediaInfo.mimeType
        val requestBody = with(MediaUtil) {
            mediaInfo.uri.asRequestBody(
                mediaType = if (type == null || type.isBlank()) null else type.toMediaType(),
                contentResolver = contentResolver,
                length = length(mediaInfo.uri, contentResolver)
            )
        }
        awsService.uploadFile(presignedUrl.putUrl, requestBody)

       return presignedUrl.key
    }

    /**
     * Builds a poster from this video's own dimensions. A duration above 0 makes it animated webp;
     * null or 0 makes it static jpg. For width 720 and height 1280 the ratio is 9:16; for equal
     * sides or a missing height it is 16:9.
     */
    suspend fun updateStaticOrAnimatedPoster(startTime: Double,duration: Double?,key:String?=null) {
        videoPatch(
            VideoListResponse.Video.VideoPoster(
                key = key,
                aspectRatio=if((viewState.value.video.height?:0)>(viewState.value.video.width?:0)) "9:16" else "16:9",
                format = if ((duration?:0.0)>0.0) "webp" else "jpg",
                height = viewState.value.video.height?:0,
                width = viewState.value.video.width?:0,
                startTime =  startTime,
                duration = duration,
                videoPosterType = if ((duration?:0.0)>0.0) "animated" else "static",
                original = ((duration?:0.0)>0.0)&&key!=null
            )
        )
    }

    /**
     * The editor's poster keeps its own fields; only the key is replaced. With a null key it is
     * sent without one.
     */
    suspend fun updateCustomAnimatedPoster(poster:VideoListResponse.Video.VideoPoster,key:String?=null) {
        videoPatch(poster.copy(key = key))
    }

    fun updateVideoWhenChooseProduct(video: VideoListResponse.Video) {
        // Only the product list is taken from the given video; every other field of the current
        // video stays.
        val data = viewState.value.video.copy(products = video.products)
        viewState.value=viewState.value.copy(video=data)
    }

    fun updateVideoWhenChooseOverlay(video: VideoListResponse.Video) {
        // Replaces the whole video, so any local edits not present in the given video are dropped.
        viewState.value=viewState.value.copy(video=video)
    }

    /**
     * Local only: the poster list becomes a single jpg entry with this URL, and posterUrl is set
     * directly rather than through the orientation choice in updateVideo.
     */
    fun updateCover(coverUrl: String?) {
        val data = viewState.value.copy(posterUrl = coverUrl, video = viewState.value.video.copy(
            videoPosters = listOf(VideoListResponse.Video.VideoPoster(url = coverUrl, format = "jpg"))
        ))
        viewState.value=data
    }

    /**
     * Local only; keeps trailerUrl and the video's fileUrl equal.
     */
    fun updateTrailer(trailerUrl: String?) {
        val data = viewState.value.copy(trailerUrl = trailerUrl, video = viewState.value.video.copy(
            fileUrl = trailerUrl
        ))
        viewState.value=data
    }

    fun updateVisibility(access: String?, repostable: Boolean?) {
        val data = viewState.value.copy(
            video = viewState.value.video.copy(
                access = access,
                repostable = repostable
            )
        )
        viewState.value=data
    }

    fun updateHashtags(hashtags: List<String>?) {
        val data = viewState.value.copy(
            video = viewState.value.video.copy(
                hashtags = hashtags
            ))
        viewState.value=data
    }

    fun updateShareUrl(shareUrl: String?) {
        val data = viewState.value.copy(
            shareUrl = shareUrl
        )
        viewState.value=data
    }


    /**
     * Uploads an image and registers it through changePosters instead of videoPatch. It returns
     * the server's video without storing it, so the caller must put it in the state and no poster
     * polling starts.
     */
    suspend fun uploadCover(
        mediaInfo: MediaInfo,
        contentResolver: ContentResolver
    ): VideoListResponse.Video {
        val videoId = stateFlow.value.video.encodedId

        if (mediaInfo.uri == null) {
            throw IllegalArgumentException("Uri should not be null")
        }
        val videoPostFileRequest = VideoPostFileRequest(
            mediaInfo.fileName,
            mediaInfo.mimeType ?: "image/jpeg"
        )
        val presignedUrl = webService.postGetVideoUploadUrlRequest(
            request = videoPostFileRequest
        )
        val type = mediaInfo.mimeType
        val requestBody = with(MediaUtil) {
            mediaInfo.uri.asRequestBody(
                mediaType = if (type == null || type.isBlank()) null else type.toMediaType(),
                contentResolver = contentResolver,
                length = length(mediaInfo.uri, contentResolver)
            )
        }
        awsService.uploadFile(presignedUrl.putUrl, requestBody)
        return webService.changePosters(
            businessId = EnvConstant.businessId,
            channelId = EnvConstant.channelId,
            videoId = videoId, poster = ChangePosterRequest(
                key = presignedUrl.key,
                width = mediaInfo.width?.toInt() ?: 0,
                height = mediaInfo.height?.toInt() ?: 0,
                format = mediaInfo.format,
                aspectRatio = mediaInfo.aspectRatio
            )
        )
    }

    /**
     * Uploads a trailer clip and then rewrites the video as a live stream that uses it. Upload
     * progress goes only to the debug log.
     */
    suspend fun uploadTrailer(
        mediaInfo: MediaInfo,
        contentResolver: ContentResolver
    ): VideoListResponse.Video {

        val videoId = stateFlow.value.video.encodedId

        if (mediaInfo.uri == null) {
            throw IllegalArgumentException("Uri should not be null")
        }
        val videoPostFileRequest = VideoPostFileRequest(
            mediaInfo.fileName,
            mediaInfo.mimeType ?: "video/mp4"
        )
        val presignedUrl = webService.postGetVideoUploadUrlRequest(
            request = videoPostFileRequest
        )
        val type = mediaInfo.mimeType
        val requestBody = with(MediaUtil) {
            mediaInfo.uri.asRequestBody(
                mediaType = type?.toMediaType(),
                contentResolver = contentResolver,
                length = length(mediaInfo.uri, contentResolver),
                callback = {
                    Log.d("Uploading", "progress: " + it)
                }
            )
        }
        awsService.uploadFile(presignedUrl.putUrl, requestBody)

        // Duration comes in milliseconds and is sent in seconds, e.g. 15000 becomes 15.0; a
        // missing duration is sent as 0.0.
        return updateVideoAndTrailer(
            presignedUrl.key,
            (mediaInfo.duration ?: 0L).toDouble().div(1000.0), videoId
        )
    }

    /**
     * Builds a full patch from the state video. The default encodedId is read when the call is
     * made and throws if the state has no id.
     */
    suspend fun updateVideoAndTrailer(
        key: String,
        duration: Double? = null,
        encodedId: String = stateFlow.value.video.encodedId ?: throw IllegalArgumentException("video id should not be null")
    ): VideoListResponse.Video {
        // Caption and scheduled start time are required. Either one missing throws before any
        // request is sent.
        val caption = stateFlow.value.video.caption
            ?: throw IllegalArgumentException("Caption Can not be null")

        val scheduleTime = stateFlow.value.video.liveStreamScheduledAt
            ?: throw IllegalArgumentException("Schedule Time Cannot Be Null")
        // The repostable value is sent as-is, and missing values count as false.
        val repostable = stateFlow.value.video.repostable ?: false
        val save = repostable
        // Video type, public access, the canonical URL and the 1280 by 720 size are fixed in this
        // patch whatever the state holds.
        val type = "live_stream"
        val source = stateFlow.value.video.liveStreamSource ?: "fw"
        // NSFW words are sent as one comma-joined string, empty when none are set.
        val nswf = stateFlow.value.video.liveStreamNsfwWords?.joinToString(",") ?: ""
        val testMode = stateFlow.value.video.liveStreamTestMode
        val showViewCount = stateFlow.value.video.liveStreamViewersCountEnabled
        val chat = stateFlow.value.video.liveStreamChatEnabled
        val msgModeration = stateFlow.value.video.liveStreamChatModerationEnabled ?: false
        val transcription = stateFlow.value.video.liveStreamTranscriptionEnabled ?: false
        val chatInReplay = stateFlow.value.video.liveStreamChatInReplayEnabled
        val replay = stateFlow.value.video.liveStreamReplayEnabled
        val streamAspectRatio = stateFlow.value.video.liveStreamAspectRatio ?: "9:16"
        val access = "public"
        val url = CmApi.defaultPrimaryUrl
        val hashTags = stateFlow.value.video.hashtags
        val patchBody = PatchVideoRequest(
            caption = caption,
            startedAt = scheduleTime,
            repostable = save,
            videoType = type,
            streamSource = source,
            nsfwWords = nswf,
            testMode = testMode,
            viewersCountEnabled = showViewCount,
            chatEnabled = chat,
            chatModerationEnabled = msgModeration,
            transcriptionEnabled = transcription,
            chatInReplayEnabled = chatInReplay,
            replayEnabled = replay,
            aspectRatio = streamAspectRatio,
            access = access,
            canonicalUrl = url,
            originalKey = key,
            width = 1280,
            height = 720,
            duration = duration,
            hashtags = hashTags
        )
        webService.patchVideoUploadRequest(
            businessId = EnvConstant.businessId,
            channelId = EnvConstant.channelId,
            videoId = encodedId, patchVideo = patchBody
        )
        // Waits 100 ms after the PATCH before reading the video back, so the caller gets the
        // server's copy rather than the request body.
        delay(100)
        return webService.getVideoRequest(
            EnvConstant.businessId,
            EnvConstant.channelId,
            encodedId
        )
    }

    /**
     * Uploads the animated poster the editor chose: a clip of another video ([isVideo]) is
     * uploaded first and becomes a custom poster; otherwise the poster is cut from this video at
     * the chosen start and duration.
     */
    suspend fun uploadAnimatedPoster(isVideo: Boolean, uri: Uri, mediaInfo: MediaInfo?) {
        val poster = animatedPoster.value
        if (isVideo && mediaInfo != null) {
            // The clip is read through the application content resolver, with the given uri in
            // place of the one in mediaInfo.
            val key = uploadVideo(mediaInfo.copy(uri = uri), CameraFrameInitializer.applicationContext.contentResolver)
            updateCustomAnimatedPoster(poster, key)
        } else {
            // A poster with no start time is cut from 0.0; a null or zero duration makes the patch
            // a static jpg.
            updateStaticOrAnimatedPoster(poster.startTime ?: 0.0, poster.duration)
        }
    }

    /**
     * Does nothing when the id is null or blank. The local state is not cleared after deleting.
     */
    suspend fun deleteVideo() {
        val videoId = stateFlow.value.video.encodedId
        if (!videoId.isNullOrBlank()) {
            webService.deleteVideo(
                EnvConstant.businessId,
                EnvConstant.channelId,
                videoId
            )
        }
    }

    /**
     * Asks the server to build the player URL for this video. It fails before any request if no
     * share base URL is set, and uses an empty channel name when none is known.
     */
    suspend fun fetchPlayUrls(playlistId: String? = null): String {
        val videoId = stateFlow.value.video.encodedId
        val baseUrl = CmApi.shareBaseUrl ?:
            throw IllegalArgumentException("share base url should not be null")
        return webService.fetchPlayerUrls(
            PlayUrlRequest(
                baseUrl = baseUrl,
                channel = EnvConstant.channel?.username ?:"",
                paramKey = "fwplayer",
                videoId = videoId,
                v = 1,
                playlistId = playlistId,
                paramType = "fragment"
            )
        ).url

    }

    /**
     * Returns null both for a null id and for any failure, which is logged. On success only
     * playlist names and playlists from the result are merged into the current state video; the
     * rest of the result is returned but not stored.
     */
    suspend fun getVideoDetail(videoEncodeId: String?): VideoListResponse.Video? {
        if(videoEncodeId==null)return null
        return try {
            val result = webService.getVideo(videoEncodeId)
            updateVideo(
                stateFlow.value.video.copy(
                    playlistNames = result.playlists?.map { it.name },
                    playlists = result.playlists,
                )
            )
            result
        }catch (e:Exception){
            Logger.default.e(e)
            null
        }
    }

    /**
     * executeHttp wraps the call in an ApiResponse, so the caller inspects success or error
     * instead of catching.
     */
    suspend fun duplicateVideoDetail(isTest: Boolean): ApiResponse<VideoListResponse.Video> {
        val videoId=stateFlow.value.video.encodedId
        return executeHttp {
            webService.duplicateLiveStream(EnvConstant.businessId, EnvConstant.channelId,
                videoId, mapOf<String,Boolean>("test_mode" to isTest))
        }
    }

    // Polls the video until the requested posters have been generated, giving up once the delay exceeds 501 s
    suspend fun updateVideo(delay:Long,flag:Int=0) {
        // Assigning the passed flag sets which poster kinds this poll waits for; recursive calls
        // pass it on unchanged.
        flagPoster=flag
        Log.d("updateVideo", "updateVideo: $flag")
        // Each retry adds 1000, so calls with delay 0, 1000, and so on up to 501000 fetch, which
        // is 502 fetches, and the call with 502000 returns without a request.
        if(delay>501000){
            return
        }
        val videoId = stateFlow.value.video.encodedId
        val result=executeHttp{
            webService.getVideoRequest(
                EnvConstant.businessId,
                EnvConstant.channelId,
                videoId
            )
        }
        // A failed fetch ends polling without updating the state.
        if(result is ApiSuccessResponse){
            val response=result.response
            val isJpg=checkFlag(0)
            val isGif=checkFlag(1)
            if(isJpg||isGif){
                // Bit 0 waits until at least one non-original jpg or png poster is listed.
                if(isJpg&&response.videoPosters.filter { it.format=="jpg"||it.format=="png" }.filter { it.original==false }.isEmpty()){
                    delay(1000)
                    // Waits one second and polls again; the return keeps this call from also
                    // storing an incomplete response.
                    updateVideo(delay + 1000,flag)
                    return
                }
                // Bit 1 waits until at least one non-original gif poster is listed.
                if(isGif&&response.videoPosters.filter { it.format=="gif" }.filter { it.original==false }.isEmpty()){
                    delay(1000)
                    updateVideo(delay + 1000,flag)
                    return
                }
            }
            // All awaited posters are present, or none were awaited, so the server's video
            // replaces the state and the derived fields are recomputed.
            updateVideo(
                response
            )

        }
    }


}
