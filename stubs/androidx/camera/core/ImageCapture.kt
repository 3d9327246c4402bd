// Plain stand-in for CameraX (androidx.camera), the camera device library: CameraX cannot run under Robolectric (its
// camera provider never starts on Robolectric's camera shadows, and there a camera gives no frames and MediaCodec no
// encoder). Only the members the app calls. Here: still pictures and frame analysis. The stand-in camera has no
// frames: a picture fails with ERROR_CAPTURE_FAILED and an analyzer is handed no frames.
package androidx.camera.core

import android.content.ContentResolver
import android.content.ContentValues
import android.media.Image
import android.net.Uri
import java.util.concurrent.Executor

class ImageCaptureException(val imageCaptureError: Int, message: String, cause: Throwable?) : Exception(message, cause)

class ImageCapture private constructor() : UseCase() {

    fun takePicture(outputFileOptions: OutputFileOptions, executor: Executor, callback: OnImageSavedCallback) {
        executor.execute { callback.onError(ImageCaptureException(ERROR_CAPTURE_FAILED, "The camera gave no frame", null)) }
    }

    interface OnImageSavedCallback {
        fun onImageSaved(outputFileResults: OutputFileResults)

        fun onError(exception: ImageCaptureException)
    }

    class OutputFileResults internal constructor(val savedUri: Uri?)

    /** Where a picture goes: a row inserted into [saveCollection] with [contentValues]. */
    class OutputFileOptions private constructor(val contentResolver: ContentResolver, val saveCollection: Uri, val contentValues: ContentValues) {
        class Builder(private val contentResolver: ContentResolver, private val saveCollection: Uri, private val contentValues: ContentValues) {
            fun build() = OutputFileOptions(contentResolver, saveCollection, contentValues)
        }
    }

    class Builder {
        private var rotation = 0

        /** A CAPTURE_MODE_*; with no frames to take it changes nothing. */
        fun setCaptureMode(captureMode: Int) = this

        fun setTargetRotation(rotation: Int) = apply { this.rotation = rotation }

        fun build() = ImageCapture().also { it.targetRotation = rotation }
    }

    companion object {
        const val CAPTURE_MODE_MINIMIZE_LATENCY = 1
        const val ERROR_CAPTURE_FAILED = 2
    }
}

/** A camera frame handed to an analyzer, which closes it when done. */
interface ImageProxy : AutoCloseable {
    val image: Image?
    val imageInfo: ImageInfo

    override fun close()
}

interface ImageInfo {
    val rotationDegrees: Int
}

class ImageAnalysis private constructor() : UseCase() {
    private var analyzer: Analyzer? = null

    /** Frames would go to [analyzer] on [executor]; the stand-in camera has none. */
    fun setAnalyzer(executor: Executor, analyzer: Analyzer) {
        this.analyzer = analyzer
    }

    fun clearAnalyzer() {
        analyzer = null
    }

    fun interface Analyzer {
        fun analyze(image: ImageProxy)
    }

    class Builder {
        private var rotation = 0

        /** A STRATEGY_*; with no frames nothing waits. */
        fun setBackpressureStrategy(strategy: Int) = this

        fun setTargetRotation(rotation: Int) = apply { this.rotation = rotation }

        /** An [AspectRatio]; with no frames it shapes nothing. */
        fun setTargetAspectRatio(aspectRatio: Int) = this

        fun build() = ImageAnalysis().also { it.targetRotation = rotation }
    }

    companion object {
        const val STRATEGY_KEEP_ONLY_LATEST = 0
    }
}
