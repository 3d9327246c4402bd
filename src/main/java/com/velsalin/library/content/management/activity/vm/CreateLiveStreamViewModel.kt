/*
 * Holds the draft of a live stream event and turns it into a create request. Each update method
 * copies the current CreateState with new values and publishes the result through stateFlow. Those
 * values come from an existing video, a picked cover, a trailer, hashtags or the test mode flag.
 * post reads the latest state, uploads the poster and trailer when set, then builds and sends
 * CreateLiveStreamRequest. Each upload first asks the web service for a put URL and key, then
 * sends the file bytes through the upload service. refreshList is meant to run after a successful
 * post so that observers of the shared refresh flow reload.
 */
package com.velsalin.library.content.management.activity.vm

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.lifecycle.ViewModel
import com.velsalin.library.content.management.adapter.vh.getScheduleTime
import com.velsalin.library.content.management.api.CmApi
import com.velsalin.library.content.management.constant.EnvConstant
import com.velsalin.library.content.management.model.CreateLiveStreamRequest
import com.velsalin.library.content.management.model.VideoListResponse
import com.velsalin.library.content.management.repo.NetworkContentRepository
import com.velsalin.library.content.management.util.MediaUtil
import com.velsalin.library.content.management.util.ProviderUtil
import com.velsalin.library.content.management.video.post.model.CreationDetails
import com.velsalin.library.content.management.video.post.model.VideoCreatePostRequest
import com.velsalin.library.content.management.video.post.model.VideoPostFileRequest
import com.velsalin.library.content.management.video.post.request.ICMPostWebService
import com.velsalin.library.content.management.video.post.request.ICMUploadAwsService
import com.velsalin.library.network.ServiceManager
import com.velsalin.library.third_party_utils.commons.GsonUtils
import com.velsalin.library.third_party_utils.commons.Utils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import okhttp3.MediaType.Companion.toMediaType

class CreateLiveStreamViewModel : ViewModel() {
    private val webService = ServiceManager.getService(ICMPostWebService::class.java)
    private val awsService = ServiceManager.getService(ICMUploadAwsService::class.java)

    /**
     * Single source of truth for the form; every method replaces the whole value with a copy, so
     * collectors of stateFlow see each change as a new emission.
     */
    private val state = MutableStateFlow(CreateState())
    val stateFlow: StateFlow<CreateState> = state.asStateFlow()

    /**
     * Only sets both error flags so the UI shows title and date validation; nothing in this class
     * clears them again.
     */
    fun enableErrorState() {
        var value = state.value
        state.value = value.copy(enableShowTitleError = true, enableShowDateError = true)
    }

    /**
     * Loads an existing video into the form. scheduleAt is getScheduleTime output with line breaks
     * turned into spaces, or an empty string when no schedule is set.
     */
    fun updateVideo(video: VideoListResponse.Video) {
        var scheduledTime = video.liveStreamScheduledAt
        val value = state.value
        // The block list is hidden when the word list is null, empty or exactly one empty string;
        // blockList joins the words with commas, e.g. ["a","b"] becomes "a,b". trailerUrl becomes
        // null for an empty fileUrl.
        state.value = value.copy(
            scheduleAt = if (!scheduledTime.isNullOrEmpty()) getScheduleTime(scheduledTime).replace("\n"," ") else "",
            showBlockList = !video.liveStreamNsfwWords.isNullOrEmpty() && !(video.liveStreamNsfwWords!!.size == 1 && video.liveStreamNsfwWords!![0] == ""),
            blockList = video.liveStreamNsfwWords?.joinToString(","),
            caption = video.caption,
            posterUrl = if (video.videoPosters.isNotEmpty()) video.videoPosters[0].url else null,
            trailerUrl = video.fileUrl.takeIf { !it.isNullOrEmpty() },
            video = video,
            testMode = video.liveStreamTestMode
        )
    }

    /**
     * Replaces all posters with one jpg entry so the video and posterUrl stay in sync; post later
     * parses this url as a content Uri.
     */
    fun updateCover(url: String) {
        val value = state.value
        val videoPoster =
            VideoListResponse.Video.VideoPoster(url = url, format = "jpg")
        val video = value.video.copy(videoPosters = listOf(videoPoster))
        state.value =
            value.copy(posterUrl = url, video = video)
    }

    /**
     * Keeps fileUrl and trailerUrl equal; post reads only trailerUrl to decide whether to upload.
     */
    fun updateTrailer(url: String) {
        val value = state.value
        val video = value.video.copy(fileUrl = url)
        state.value =
            value.copy(trailerUrl = url, video = video)
    }

    fun updateHashtags(hashtags: List<String>) {
        val value = state.value
        val video = value.video.copy(hashtags = hashtags)
        state.value =
            value.copy(video = video)
    }

    /**
     * With an empty caption, enabling or disabling test mode also fills a schedule ten minutes
     * ahead and a placeholder caption, so the two fields post requires are present.
     */
    fun updateTestMode(testMode: Boolean) {
        var value = state.value
        var video = value.video.copy(liveStreamTestMode = testMode)
        if (value.video.caption.isNullOrEmpty()) {
            val calender = Calendar.getInstance()
            calender.add(Calendar.MINUTE, 10)
            // UTC timestamp with milliseconds and a literal Z; this string is what post sends as
            // startedAt.
            val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH)
            format.timeZone = TimeZone.getTimeZone("UTC")
            video.liveStreamScheduledAt = format.format(calender.time)
            // The caption uses the device time zone and a 12-hour clock with AM/PM, so its wall
            // time can differ from the UTC schedule.
            video.caption =
                "Test event at ${
                    SimpleDateFormat(
                        "yyyy/MM/dd hh:mm:ss aa",
                        Locale.ENGLISH
                    ).format(calender.time)
                }"
            state.value = value.copy(
                scheduleAt = getScheduleTime(video.liveStreamScheduledAt).replace("\n"," "),
                testMode = testMode,
                caption = video.caption,
                video = video
            )
        } else {
            // A caption already exists, so the schedule and caption are left as they are and only
            // the flag changes.
            state.value =
                value.copy(testMode = testMode, video = video)
        }
    }

    /**
     * Throws IllegalArgumentException when the caption or schedule is null, or when the poster's
     * image info has no uri; network errors propagate. The state is not changed, and the server's
     * video is returned.
     */
    suspend fun post(context: Context): VideoListResponse.Video {
        val createState = state.value
        val video = createState.video
        val posterUrl = createState.posterUrl
        var poster: VideoCreatePostRequest.VideoPoster? = null
        if (posterUrl != null) {
            val uri = Uri.parse(posterUrl)
            val imageInfo = MediaUtil.getImageInfo(context, uri)
            val contentResolver = context.contentResolver
            val imageUri = requireNotNull(imageInfo.uri) { "Uri should not be null" }
            // Asks for an upload target named after the file, falling back to image/jpeg when no
            // mime type is known.
            val uploadSignatures = webService.postGetVideoUploadUrlRequest(
                VideoPostFileRequest(
                    fileName = imageInfo.fileName,
                    mimeType = imageInfo.mimeType ?: "image/jpeg"
                )
            )
            // Streams the file from the content resolver with its known length; progress is only
            // logged.
            val requestBody = MediaUtil.asRequestBody(
                imageUri,
                contentResolver,
                imageInfo.mimeType?.toMediaType(),
                MediaUtil.length(imageUri, contentResolver)
            ) { progress ->
                Log.d("Uploading", "progress: $progress")
            }
            awsService.uploadFile(uploadSignatures.putUrl, requestBody)
            val videoPoster = VideoCreatePostRequest.VideoPoster()
            videoPoster.key = uploadSignatures.key
            videoPoster.format = imageInfo.format
            videoPoster.width = imageInfo.width
            videoPoster.height = imageInfo.height
            // Missing dimensions count as 0. A 1080x1920 poster gives 9:16, while square or
            // landscape posters, or ones with no size, give 16:9.
            val height: Long = videoPoster.height ?: 0
            val width: Long = videoPoster.width ?: 0
            videoPoster.aspectRatio =
                if (height > width) {
                    "9:16"
                } else {
                    "16:9"
                }
            poster = videoPoster
        }
        // This bundled key is sent when there is no trailer or its video info is null; duration
        // then stays null.
        var videoKey = "assets/default_event_trailer.mp4"
        var trailerUrl = createState.trailerUrl
        var duration: Double? = null
        if (trailerUrl != null) {
            val videoInfo = MediaUtil.getVideoInfo(context, Uri.parse(trailerUrl))
            if (videoInfo != null) {
                // Converts milliseconds to seconds, e.g. 15500 becomes 15.5; an unknown duration
                // becomes 0.0.
                duration = (videoInfo.duration ?: 0L) / 1000.0
                val uploadSignatures = webService.postGetVideoUploadUrlRequest(
                    VideoPostFileRequest(
                        fileName = videoInfo.fileName,
                        mimeType = videoInfo.mimeType ?: "video/mp4"
                    )
                )
                val requestBody = MediaUtil.asRequestBody(
                    Uri.parse(trailerUrl),
                    context.contentResolver,
                    videoInfo.mimeType?.toMediaType(),
                    MediaUtil.length(Uri.parse(trailerUrl), context.contentResolver)
                ) { progress ->
                    Log.d("Uploading", "progress: $progress")
                }
                awsService.uploadFile(uploadSignatures.putUrl, requestBody)
                videoKey = uploadSignatures.key
            }
        }
        // The app given here is overwritten by the package name check below.
        val creationDetails = CreationDetails(
            "camera_app",
            null,
            detail = "live_stream",
            source = "cms"
        )

        val packageName = Utils.getApp()?.packageName ?: ""
        // Branches are tried in order, so a package name containing both "camera" and "boutir"
        // gives camera_app; an empty name falls to the default.
        when {
            packageName.contains("camera") -> {
                creationDetails.app = "camera_app"
            }
            packageName.contains("boutir") -> {
                creationDetails.app = "boutir_app"
            }
            packageName.contains("bastore") -> {
                creationDetails.app = "bastore_app"
            }
            else -> {
                creationDetails.app = "camera_app"
            }

        }
        // Size is fixed at 720x1280 and access at public. A missing stream source becomes "fw",
        // and missing words become an empty string. Null chat moderation, repost and transcription
        // flags become false.
        val request = CreateLiveStreamRequest(
            access = "public",
            height = 1280,
            aspectRatio = video.liveStreamAspectRatio ?: "9:16",
            canonicalUrl = CmApi.defaultPrimaryUrl,
            caption = video.caption ?: throw IllegalArgumentException("Caption Can not be null"),
            chatEnabled = video.liveStreamChatEnabled,
            chatInReplayEnabled = video.liveStreamChatInReplayEnabled,
            chatModerationEnabled = video.liveStreamChatModerationEnabled ?: false,
            baseVideoId = null,
            nsfwWords = video.liveStreamNsfwWords?.joinToString(",") ?: "",
            key = videoKey,
            duration = duration,
            provider = ProviderUtil.getLiveStreamServiceProvider(
                video.liveStreamSource ?: "fw"
            ),
            replayEnabled = video.liveStreamReplayEnabled,
            repostable = video.repostable ?: false,
            startedAt = video.liveStreamScheduledAt
                ?: throw IllegalArgumentException("Schedule Time Cannot Be Null"),
            streamSource = video.liveStreamSource ?: "fw",
            testMode = video.liveStreamTestMode,
            transcriptionEnabled = video.liveStreamTranscriptionEnabled ?: false,
            videoType = "live_stream",
            viewersCountEnabled = video.liveStreamViewersCountEnabled,
            width = 720,
            videoPosters = poster?.let { listOf(it) },
            hashtags = video.hashtags,
            creationDetails = creationDetails
        )
        // Logs the whole request as JSON.
        Log.d("createLiveStreamRequest", "post: ${GsonUtils.toJson(request)}")
        // Business and channel come from EnvConstant, not from the video being edited.
        return webService.createLiveStream(
            businessId = EnvConstant.businessId,
            channelId = EnvConstant.channelId,
            body = request
        )
    }

    /**
     * Writing the current time gives the shared flow a new value on each call, which tells its
     * collectors to reload the video list.
     */
    fun refreshList() {
        NetworkContentRepository.videosRefreshFlow.value = System.currentTimeMillis()
    }
}
