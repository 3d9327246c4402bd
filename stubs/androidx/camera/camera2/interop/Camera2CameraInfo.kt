// Plain stand-in for CameraX (androidx.camera), the camera device library: CameraX cannot run under Robolectric (its
// camera provider never starts on Robolectric's camera shadows, and there a camera gives no frames and MediaCodec no
// encoder). Only the members the app calls. Here: a camera's Camera2 characteristics; the stand-in cameras report
// their lens facing and no optics.
package androidx.camera.camera2.interop

import android.hardware.camera2.CameraCharacteristics
import androidx.camera.core.CameraInfo

/** Marks the Camera2 interop API (a lint marker: the compiler asks no opt-in). */
annotation class ExperimentalCamera2Interop

class Camera2CameraInfo private constructor(private val info: CameraInfo) {

    /** LENS_FACING (CameraSelector's facings are Camera2's values); null for what the camera does not report. */
    @Suppress("UNCHECKED_CAST")
    fun <T> getCameraCharacteristic(key: CameraCharacteristics.Key<T>): T? =
        if (key == CameraCharacteristics.LENS_FACING) info.lensFacing as T else null

    companion object {
        @JvmStatic
        fun from(cameraInfo: CameraInfo) = Camera2CameraInfo(cameraInfo)
    }
}
