// Plain stand-in for CameraX (androidx.camera), the camera device library: CameraX cannot run under Robolectric (its
// camera provider never starts on Robolectric's camera shadows, and there a camera gives no frames and MediaCodec no
// encoder). Only the members the app calls. Here: the video use case, its qualities and where a recording goes.
package androidx.camera.video

import android.content.ContentResolver
import android.content.ContentValues
import android.net.Uri
import androidx.camera.core.CameraInfo
import androidx.camera.core.UseCase

/** The video use case; [output] (a [Recorder]) makes the recordings. */
class VideoCapture<T> private constructor(val output: T) : UseCase() {
    companion object {
        @JvmStatic
        fun <T> withOutput(output: T) = VideoCapture(output)
    }
}

class Quality private constructor(private val name: String) {
    override fun toString() = name

    companion object {
        @JvmField val SD = Quality("SD")
        @JvmField val HD = Quality("HD")
        @JvmField val FHD = Quality("FHD")
    }
}

/** Where to go when no quality of the list is supported: the next one below [quality], else above it. */
class FallbackStrategy private constructor(val quality: Quality) {
    companion object {
        @JvmStatic
        fun lowerQualityOrHigherThan(quality: Quality) = FallbackStrategy(quality)
    }
}

/** The qualities to record at, the first the camera supports winning. */
class QualitySelector private constructor(val qualities: List<Quality>, val fallbackStrategy: FallbackStrategy) {
    companion object {
        @JvmStatic
        fun fromOrderedList(qualities: List<Quality>, fallbackStrategy: FallbackStrategy) =
            QualitySelector(qualities.toList(), fallbackStrategy)

        /** The stand-in cameras record at each of them. */
        @JvmStatic
        fun getSupportedQualities(cameraInfo: CameraInfo): List<Quality> = listOf(Quality.FHD, Quality.HD, Quality.SD)
    }
}

/** A recording's output: a row inserted into [collectionUri] with [contentValues]; [fileSizeLimit] 0 sets no limit. */
class MediaStoreOutputOptions private constructor(
    val contentResolver: ContentResolver,
    val collectionUri: Uri,
    val contentValues: ContentValues,
    val fileSizeLimit: Long
) {
    class Builder(private val contentResolver: ContentResolver, private val collectionUri: Uri) {
        private var contentValues = ContentValues()
        private var fileSizeLimit = 0L

        fun setContentValues(contentValues: ContentValues) = apply { this.contentValues = ContentValues(contentValues) }

        fun setFileSizeLimit(fileSizeLimitInBytes: Long) = apply { fileSizeLimit = fileSizeLimitInBytes }

        fun build() = MediaStoreOutputOptions(contentResolver, collectionUri, contentValues, fileSizeLimit)
    }
}
