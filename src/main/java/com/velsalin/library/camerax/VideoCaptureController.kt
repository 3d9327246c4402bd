/*
 * Records video from a CameraX VideoCapture use case into the device's MediaStore video collection
 * and republishes the recorder's progress as flows. execute builds output options named by
 * timestamp and passes them to start. start replaces any running recording and returns a flow of
 * events for that recording. Each recorder event goes first to that flow and then to the shared
 * size and duration flows, and it can stop the recording once the duration limit is reached.
 * start, stop and the limit check all lock on the instance, so a late stop cannot end a recording
 * that start has just replaced.
 */
package com.velsalin.library.camerax

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore

import androidx.camera.video.MediaStoreOutputOptions
import androidx.camera.video.Recorder
import androidx.camera.video.Recording
import androidx.camera.video.VideoCapture
import androidx.camera.video.VideoRecordEvent

import java.util.concurrent.Executor

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

class VideoCaptureController(
    useCase: VideoCapture<Recorder>,
    executor: Executor
) :
    CaseController<VideoCapture<Recorder>, Flow<VideoRecordEvent>?>(useCase, executor) {

    private val HANDLER = Handler(Looper.getMainLooper())

    /**
     * Compared with the recorded duration of every event; a value of 0 or below disables the
     * check.
     */
    var fileDurationLimitMillis = 0L
    /**
     * Copied into the output options by getOutputOptions, so a change only affects recordings
     * started afterwards.
     */
    var fileSizeLimitBytes = 0L

    /**
     * With replay = 1 and DROP_OLDEST, tryEmit never fails and a new collector gets the latest
     * byte count at once. A slow collector skips intermediate values instead of blocking the
     * recorder thread. The flow is shared across recordings, so the last value of a finished
     * recording keeps replaying until the next event arrives.
     */
    private val _sizeFlow: MutableSharedFlow<Long> by lazy {
        MutableSharedFlow(
            replay = 1,
            extraBufferCapacity = 1,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )
    }
    val size: Flow<Long> get() = _sizeFlow

    private val _durationFlow: MutableSharedFlow<Duration> by lazy {
        MutableSharedFlow(
            replay = 1,
            extraBufferCapacity = 1,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )
    }
    val duration: Flow<Duration> get() = _durationFlow

    private var recording: Recording? = null

    // Options of the recording started last; events carrying other options belong to an older one.
    private var activeOptions: MediaStoreOutputOptions? = null

    /**
     * Read only when start prepares a recording, so changing it does not affect the recording
     * already running.
     */
    var enableAudio = true

    companion object {
        const val FILE_DURATION_UNLIMITED = 0L
    }

    override suspend fun execute(context: Context) =
        start(context, options = getOutputOptions(context))

    @SuppressLint("MissingPermission")
    fun start(context: Context, options: MediaStoreOutputOptions): Flow<VideoRecordEvent> {
        // With replay = 1, a collector that subscribes after start still receives the most recent
        // event. The buffer keeps every event while the collector is behind, so tryEmit from the
        // recorder's thread drops none (a lost Finalize would leave the recording without its file).
        val downStream = MutableSharedFlow<VideoRecordEvent>(replay = 1, extraBufferCapacity = Int.MAX_VALUE)

        synchronized(this) {
            // Closes any previous recording first, so at most one recording is held by this
            // controller at a time.
            recording?.close()
            activeOptions = options

            recording =
                useCase.output.prepareRecording(context, options).let {
                    if (enableAudio) it.withAudioEnabled() else it
                }.start(executor) { event ->
                    kotlin.runCatching {
                        downStream.tryEmit(event)
                        // options is captured for each start call, so updateProgress can tell
                        // whether this event's recording is still the active one.
                        updateProgress(event, options)
                    }
                }
        }

        return downStream
    }

    private fun updateProgress(event: VideoRecordEvent, options: MediaStoreOutputOptions) {
        val stats = event.recordingStats

        // Collect data
        val size = stats.numBytesRecorded
        val duration = stats.recordedDurationNanos.toDuration(DurationUnit.NANOSECONDS)

        _sizeFlow.tryEmit(size)
        _durationFlow.tryEmit(duration)

        // Example: with a limit of 30000, an event at 30_000_000_000 ns is 30000 whole ms and
        // stops the recording. An event at 29_999_999_999 ns truncates to 29999 ms and lets it
        // continue.
        if (fileDurationLimitMillis > FILE_DURATION_UNLIMITED) {
            if (duration.inWholeMilliseconds >= fileDurationLimitMillis) {
                synchronized(this) {
                    // The identity check keeps a late event from a replaced recording, which still
                    // carries its old options, from stopping the newer recording.
                    if (options === activeOptions) stop()
                }
            }
        }
    }

    fun pause() {
        recording?.pause()
    }

    fun resume() {
        recording?.resume()
    }

    /**
     * Clearing the reference makes later pause, resume and stop calls no-ops until the next start.
     */
    fun stop() = synchronized(this) {
        recording?.stop()
        recording = null
    }


    private fun getOutputOptions(context: Context): MediaStoreOutputOptions {
        // The display name is the current epoch milliseconds, so a value of 1234 gives "1234.mp4".
        val filename = System.currentTimeMillis().toString() + ".mp4"
        val contentValues = ContentValues()
        contentValues.put(MediaStore.Video.Media.DISPLAY_NAME, filename)
        contentValues.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
        return MediaStoreOutputOptions
            .Builder(
                context.contentResolver,
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            )
            .setContentValues(contentValues)
            .setFileSizeLimit(fileSizeLimitBytes)
            .build()
    }

}
