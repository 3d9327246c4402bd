// Plain stand-in for CameraX (androidx.camera), the camera device library: CameraX cannot run under Robolectric (its
// camera provider never starts on Robolectric's camera shadows, and there a camera gives no frames and MediaCodec no
// encoder). Only the members the app calls. Here: the recorder. A recording runs on the device clock (SystemClock,
// paused time left out); its listener hears Start, a Status every 100 ms and, once it is stopped, Finalize. With no
// frames and no encoder, what is written at the output on stop is the recorded length of silence as a WAV (8 kHz,
// 8-bit mono), a real media file the app can read back and play.
package androidx.camera.video

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.core.util.Consumer
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.Executor
import java.util.concurrent.Executors

class Recorder private constructor(private val executor: Executor?, val qualitySelector: QualitySelector?) {

    fun prepareRecording(context: Context, outputOptions: MediaStoreOutputOptions) =
        PendingRecording(executor ?: defaultExecutor, outputOptions)

    class Builder {
        private var executor: Executor? = null
        private var qualitySelector: QualitySelector? = null

        fun setQualitySelector(qualitySelector: QualitySelector) = apply { this.qualitySelector = qualitySelector }

        /** Where the recorder writes its output. */
        fun setExecutor(executor: Executor) = apply { this.executor = executor }

        fun build() = Recorder(executor, qualitySelector)
    }

    private companion object {
        val defaultExecutor: Executor by lazy { Executors.newSingleThreadExecutor() }
    }
}

class PendingRecording internal constructor(private val recorderExecutor: Executor, private val options: MediaStoreOutputOptions) {

    /** The stand-in has no microphone: its sound is silence either way. */
    fun withAudioEnabled() = this

    /** Starts recording; [listener] hears the events on [listenerExecutor]. */
    fun start(listenerExecutor: Executor, listener: Consumer<VideoRecordEvent>) =
        Recording(recorderExecutor, options, listenerExecutor, listener)
}

class Recording internal constructor(
    private val recorderExecutor: Executor,
    private val options: MediaStoreOutputOptions,
    private val listenerExecutor: Executor,
    private val listener: Consumer<VideoRecordEvent>
) : AutoCloseable {
    private val clock = Handler(Looper.getMainLooper())
    private var recordedNanos = 0L
    /** When the running stretch began; null while paused. */
    private var runningSince: Long? = SystemClock.elapsedRealtimeNanos()
    private var ended = false
    private val status = object : Runnable {
        override fun run() {
            val stats = stats()
            if (options.fileSizeLimit > 0 && stats.numBytesRecorded >= options.fileSizeLimit) {
                end(VideoRecordEvent.Finalize.ERROR_FILE_SIZE_LIMIT_REACHED)
                return
            }
            tell(VideoRecordEvent.Status(stats))
            clock.postDelayed(this, STATUS_MILLIS)
        }
    }

    init {
        tell(VideoRecordEvent.Start(stats()))
        clock.postDelayed(status, STATUS_MILLIS)
    }

    @Synchronized
    fun pause() {
        val since = runningSince ?: return
        if (ended) return
        recordedNanos += SystemClock.elapsedRealtimeNanos() - since
        runningSince = null
        clock.removeCallbacks(status)
        tell(VideoRecordEvent.Status(stats()))
    }

    @Synchronized
    fun resume() {
        if (ended || runningSince != null) return
        runningSince = SystemClock.elapsedRealtimeNanos()
        clock.postDelayed(status, STATUS_MILLIS)
    }

    fun stop() = end(VideoRecordEvent.Finalize.ERROR_NONE)

    override fun close() = stop()

    @Synchronized
    private fun stats(): RecordingStats {
        val nanos = recordedNanos + (runningSince?.let { SystemClock.elapsedRealtimeNanos() - it } ?: 0L)
        return RecordingStats(nanos, HEADER_BYTES + samples(nanos))
    }

    /** Writes the output (a row inserted into the options' collection, and its file) and tells Finalize. */
    @Synchronized
    private fun end(error: Int) {
        if (ended) return
        val stats = stats()
        ended = true
        clock.removeCallbacks(status)
        recorderExecutor.execute {
            val written = runCatching {
                val resolver = options.contentResolver
                val uri = resolver.insert(options.collectionUri, options.contentValues)
                    ?: throw IOException("${options.collectionUri} took no row")
                (resolver.openOutputStream(uri) ?: throw IOException("$uri cannot be written")).use {
                    it.write(silence(stats.recordedDurationNanos))
                }
                uri
            }
            tell(VideoRecordEvent.Finalize(stats, OutputResults(written.getOrDefault(Uri.EMPTY)),
                if (written.isSuccess) error else VideoRecordEvent.Finalize.ERROR_INVALID_OUTPUT_OPTIONS, written.exceptionOrNull()))
        }
    }

    /** The listener's executor may be shut down by now: the event then goes nowhere. */
    private fun tell(event: VideoRecordEvent) {
        runCatching { listenerExecutor.execute { listener.accept(event) } }
    }

    private companion object {
        const val STATUS_MILLIS = 100L
        const val SAMPLE_RATE = 8000
        const val HEADER_BYTES = 44L

        fun samples(nanos: Long) = nanos * SAMPLE_RATE / 1_000_000_000L

        /** A WAV header, then [nanos] of 8-bit silence (the mid value 0x80). */
        fun silence(nanos: Long): ByteArray {
            val samples = samples(nanos).toInt()
            return ByteBuffer.allocate(HEADER_BYTES.toInt() + samples).order(ByteOrder.LITTLE_ENDIAN)
                .put("RIFF".toByteArray()).putInt(36 + samples).put("WAVEfmt ".toByteArray()).putInt(16)
                .putShort(1).putShort(1).putInt(SAMPLE_RATE).putInt(SAMPLE_RATE).putShort(1).putShort(8)
                .put("data".toByteArray()).putInt(samples)
                .array().also { it.fill(0x80.toByte(), HEADER_BYTES.toInt()) }
        }
    }
}
