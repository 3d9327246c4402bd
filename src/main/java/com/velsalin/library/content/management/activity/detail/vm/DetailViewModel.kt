/*
 * Turns a video record into screen state and keeps a live-stream "go live" control in step with
 * the clock and the server. updateVideo writes the inherited viewState, the product count and
 * goLiveState, and goLiveState comes from updateGoLiveState. While an IDLE stream is more than
 * five minutes away, a coroutine re-runs that evaluation every second. getLiveStreamDetail and
 * startPrerecordedLivestream fetch or change server data, merge it into the current video from the
 * inherited stateFlow and pass it back through updateVideo, so the same state rules apply.
 */
package com.velsalin.library.content.management.activity.detail.vm

import androidx.lifecycle.viewModelScope
import com.velsalin.library.camera.framework.livestream.LiveStream
import com.velsalin.library.content.management.adapter.vh.getFormatDuration
import com.velsalin.library.content.management.adapter.vh.getScheduleCalendar
import com.velsalin.library.content.management.adapter.vh.getScheduleTime
import com.velsalin.library.content.management.model.LiveStreamInfo
import com.velsalin.library.content.management.model.LiveStreamStatus
import com.velsalin.library.content.management.model.StartPrerecordedLivestreamRequest
import com.velsalin.library.content.management.model.VideoListResponse
import com.velsalin.library.content.management.request.ICMWebService
import com.velsalin.library.content.management.util.ProviderUtil
import com.velsalin.library.content.management.video.detail.vm.VideoDetailViewModel
import com.velsalin.library.network.ServiceManager
import java.util.Calendar
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class DetailViewModel : VideoDetailViewModel() {

    private val webService: ICMWebService = ServiceManager.getService(ICMWebService::class.java)

    /**
     * Each evaluation replaces the whole GoLiveState, so no field from an earlier tick carries
     * over.
     */
    private val goLiveState = MutableStateFlow(GoLiveState())
    val goLiveStateFlow = goLiveState.asStateFlow()

    private val productCountState = MutableStateFlow(0)
    val productsCountStateFlow = productCountState.asStateFlow()

    /**
     * Holds at most one countdown loop; every path in updateVideo cancels it before starting
     * another or deciding none is needed.
     */
    private var countDownJob: Job? = null

    override fun updateVideo(video: VideoListResponse.Video, fromEdit: Boolean) {

        val flagged = video.caption
        val scheduledTime = getScheduleTime(video.liveStreamScheduledAt).replace("\n", " ")
        var showNsfwWords = false
        // A list holding a single empty string counts as no words: [""] leaves the flag false,
        // while ["spam"] sets it true.
        video.liveStreamNsfwWords?.let { pattern ->
            if (pattern.isNotEmpty() && !(pattern.size == 1 && pattern[0] == "")) {
                showNsfwWords = true
            }
        }
        val flaggedPhrases = video.liveStreamNsfwWords?.joinToString(", ")
        // Only the first poster is used; with no posters the preview image is null.
        val thumbnail = if (video.videoPosters.isNotEmpty()) {
            video.videoPosters.first().url
        } else
            null
        val videoUrl = video.fileUrl
        val previewImage = thumbnail
        val playlist = video.playlistNames?.joinToString(", ")
        viewState.value = viewState.value.copy(
            scheduleAt = scheduledTime,
            showBlockList = showNsfwWords,
            blockList = flaggedPhrases,
            caption = flagged,
            posterUrl = previewImage,
            trailerUrl = videoUrl,
            video = video,
            playlistText = playlist
        )
        // A null product list counts as zero.
        productCountState.value = video.products?.size ?: 0

        // A stream that has left IDLE never counts down, so it gets one evaluation and any running
        // loop is stopped.
        if (video.liveStreamStatus != LiveStreamStatus.IDLE.value) {
            countDownJob?.cancel()
            updateGoLiveState(video)
        } else {
            // countdown timer for scheduled live.
            if (updateGoLiveState(video)) {
                countDownJob?.cancel()
                // The loop reuses the same captured video, so only the clock changes between
                // ticks. It ends once the start is within five minutes, which turns the countdown
                // into the go-live state.
                countDownJob = viewModelScope.launch {
                    while (isActive) {
                        delay(1000)
                        if (!updateGoLiveState(video)) {
                            break
                        }
                    }
                }
            } else {
                countDownJob?.cancel()
            }
        }
    }

    /**
     * Returns true only while the countdown is shown. For example, a start 600000 ms away gives
     * true; at 240000 ms away it gives false, and an IDLE stream gets an enabled button.
     */
    private fun updateGoLiveState(video: VideoListResponse.Video): Boolean {
        // Both calendar values are converted to epoch milliseconds, so the difference is in
        // milliseconds and is negative once the schedule has passed.
        val scheduleTime = getScheduleCalendar(video.liveStreamScheduledAt).time.time
        val diffTime = scheduleTime - Calendar.getInstance().time.time
        val formattedDuration = getFormatDuration(diffTime)
        // In test mode the countdown is skipped at any distance, so the button state is decided at
        // once.
        if (diffTime > 300 * 1000 && !video.liveStreamTestMode) { // show countdown
            goLiveState.value = GoLiveState(
                enableGoLive = false,
                showGoLive = true,
                showCountdownTimer = true,
                isEnd = false,
                isTest = video.liveStreamTestMode,
                countdownTime = formattedDuration,
                scheduleDuration = diffTime
            )
            return true
        } else {
            // IDLE always offers going live. ACTIVE or PAUSE offers it only when the source is not
            // "prerecorded".
            val isLive =
                video.liveStreamStatus == LiveStreamStatus.IDLE.value ||
                        (video.liveStreamStatus == LiveStreamStatus.ACTIVE.value && video.liveStreamSource != "prerecorded") ||
                        (video.liveStreamStatus == LiveStreamStatus.PAUSE.value && video.liveStreamSource != "prerecorded")
            val isLiveEnd =
                (video.liveStreamStatus == LiveStreamStatus.COMPLETED.value) ||
                        (video.liveStreamStatus == LiveStreamStatus.REPLAY.value) ||
                        (video.liveStreamStatus == LiveStreamStatus.EXPIRED.value)

            goLiveState.value = GoLiveState(
                enableGoLive = isLive,
                showGoLive = isLive,
                showCountdownTimer = false,
                isEnd = isLiveEnd,
                isTest = video.liveStreamTestMode,
                countdownTime = formattedDuration,
                scheduleDuration = diffTime
            )

            return false
        }
    }


    suspend fun getLiveStream(video: VideoListResponse.Video): LiveStream? {
        // This check fails fast with an exception. Inside getLiveStreamDetail the same check is
        // caught and turns into a null result.
        if (video.liveStreamId == null) throw  IllegalArgumentException("Video Type error")

        val data = getLiveStreamDetail(video)
        if (data == null) {
            return null
        }
        // Only IDLE, ACTIVE or PAUSE streams yield a stream object; ended or unknown statuses give
        // null.
        if (data.status != LiveStreamStatus.IDLE.value && data.status != LiveStreamStatus.ACTIVE.value && data.status != LiveStreamStatus.PAUSE.value) {
            return null
        }

        return ProviderUtil.getLiveStream(video.liveStreamId!!)
    }

    suspend fun getLiveStreamDetail(video: VideoListResponse.Video): LiveStreamInfo? {
        try {
            if (video.liveStreamId == null) throw  IllegalArgumentException("Video Type error")

            // Any failure here, including the missing-id check above, is swallowed by the catch
            // and returns null without touching state.
            val ls = webService.getLiveStreamDetail(video.liveStreamId!!)

            // Server fields overwrite the current video's copies, so a changed status or schedule
            // also restarts or stops the countdown.
            updateVideo(
                video = stateFlow.value.video.copy(
                    caption = ls.eventName,
                    liveStreamChatEnabled = ls.chatEnabled,
                    liveStreamChatInReplayEnabled = ls.chatInReplayEnabled,
                    liveStreamReplayEnabled = ls.replayEnabled,
                    liveStreamScheduledAt = ls.scheduledAt,
                    liveStreamStatus = ls.status,
                    liveStreamViewersCountEnabled = ls.viewersCountEnabled,
                    products = ls.products,
                )
            )

            return ls
        } catch (e: Exception) {
            return null
        }
    }


    /**
     * Builds a new video from the detail alone, leaving fields the response does not carry at
     * their defaults. Shared state is not updated, and service errors reach the caller.
     */
    suspend fun fetchLiveStream(videoId: String): VideoListResponse.Video {
        val ls = webService.getLiveStreamDetail(videoId)
        val video = VideoListResponse.Video(
            caption = ls.eventName,
            liveStreamViewersCountEnabled = ls.viewersCountEnabled,
            liveStreamChatEnabled = ls.chatEnabled,
            liveStreamChatInReplayEnabled = ls.chatInReplayEnabled,
            liveStreamReplayEnabled = ls.replayEnabled,
            liveStreamScheduledAt = ls.scheduledAt,
            liveStreamStatus = ls.status,
            products = ls.products,
        )
        return video;
    }

    suspend fun startPrerecordedLivestream(id: String) {
        // Starts the stream under a fixed "moderator" identity.
        val res = webService.startLiveStream(
            id,
            StartPrerecordedLivestreamRequest("moderator", "Moderator")
        )
        if (res.isSuccessful) {
            // On success the status is set to ACTIVE locally without refetching, which makes
            // updateVideo stop any countdown.
            updateVideo(
                video = stateFlow.value.video.copy(
                    liveStreamStatus = LiveStreamStatus.ACTIVE.value
                )
            )
        } else {
            // A failed response is raised with its text, and the state is left unchanged.
            throw Exception(res.toString())
        }
    }
}
