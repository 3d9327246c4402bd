// Plain stand-in for CameraX (androidx.camera), the camera device library: CameraX cannot run under Robolectric (its
// camera provider never starts on Robolectric's camera shadows, and there a camera gives no frames and MediaCodec no
// encoder). Only the members the app calls. Here: which camera to bind, as a chain of filters.
package androidx.camera.core

import androidx.camera.core.impl.LensFacingCameraFilter

class CameraSelector private constructor(private val filters: List<CameraFilter>) {

    /** The cameras every filter keeps, in their order. */
    fun filter(cameraInfos: List<CameraInfo>): List<CameraInfo> = filters.fold(cameraInfos) { infos, f -> f.filter(infos) }

    class Builder {
        private val filters = mutableListOf<CameraFilter>()

        fun requireLensFacing(lensFacing: Int) = apply { filters += LensFacingCameraFilter(lensFacing) }

        fun addCameraFilter(filter: CameraFilter) = apply { filters += filter }

        fun build() = CameraSelector(filters.toList())
    }

    companion object {
        // The values of CameraCharacteristics.LENS_FACING_FRONT / _BACK.
        const val LENS_FACING_FRONT = 0
        const val LENS_FACING_BACK = 1
    }
}
