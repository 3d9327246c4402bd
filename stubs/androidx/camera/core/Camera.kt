// Plain stand-in for CameraX (androidx.camera), the camera device library: CameraX cannot run under Robolectric (its
// camera provider never starts on Robolectric's camera shadows, and there a camera gives no frames and MediaCodec no
// encoder). Only the members the app calls. Here: a bound camera, what it reports and what it is told.
package androidx.camera.core

import androidx.lifecycle.LiveData

interface Camera {
    val cameraInfo: CameraInfo
    val cameraControl: CameraControl
}

interface CameraInfo {
    /** [CameraSelector.LENS_FACING_FRONT] or [CameraSelector.LENS_FACING_BACK]. */
    val lensFacing: Int
    val zoomState: LiveData<ZoomState>
}

interface ZoomState {
    val zoomRatio: Float
    val minZoomRatio: Float
    val maxZoomRatio: Float
}

interface CameraControl {
    fun setZoomRatio(ratio: Float)

    /** 0 is the widest zoom, 1 the narrowest. */
    fun setLinearZoom(linearZoom: Float)
}

/** Narrows the cameras a selector may choose from. */
fun interface CameraFilter {
    fun filter(cameraInfos: List<CameraInfo>): List<CameraInfo>
}
