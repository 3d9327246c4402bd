// Plain stand-in for CameraX (androidx.camera), the camera device library: CameraX cannot run under Robolectric (its
// camera provider never starts on Robolectric's camera shadows, and there a camera gives no frames and MediaCodec no
// encoder). Only the members the app calls. Here: what a recording tells its listener.
package androidx.camera.video

import android.net.Uri

/** How long a recording has run (paused time left out) and how many bytes it holds. */
class RecordingStats internal constructor(val recordedDurationNanos: Long, val numBytesRecorded: Long)

class OutputResults internal constructor(val outputUri: Uri)

abstract class VideoRecordEvent internal constructor(val recordingStats: RecordingStats) {

    class Start internal constructor(stats: RecordingStats) : VideoRecordEvent(stats)

    class Status internal constructor(stats: RecordingStats) : VideoRecordEvent(stats)

    /** The recording has ended; [outputResults] names its output ([Uri.EMPTY] when none was written). */
    class Finalize internal constructor(
        stats: RecordingStats,
        val outputResults: OutputResults,
        val error: Int,
        val cause: Throwable?
    ) : VideoRecordEvent(stats) {

        fun hasError() = error != ERROR_NONE

        companion object {
            const val ERROR_NONE = 0
            const val ERROR_FILE_SIZE_LIMIT_REACHED = 2
            const val ERROR_INSUFFICIENT_STORAGE = 3
            const val ERROR_SOURCE_INACTIVE = 4
            const val ERROR_INVALID_OUTPUT_OPTIONS = 5
            const val ERROR_ENCODING_FAILED = 6
            const val ERROR_RECORDER_ERROR = 7
            const val ERROR_NO_VALID_DATA = 8
        }
    }
}
