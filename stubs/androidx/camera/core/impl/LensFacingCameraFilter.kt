// Plain stand-in for CameraX (androidx.camera), the camera device library: CameraX cannot run under Robolectric (its
// camera provider never starts on Robolectric's camera shadows, and there a camera gives no frames and MediaCodec no
// encoder). Only the members the app calls. Here: the filter that keeps the cameras of one facing.
package androidx.camera.core.impl

import androidx.camera.core.CameraFilter
import androidx.camera.core.CameraInfo

open class LensFacingCameraFilter(private val lensFacing: Int) : CameraFilter {

    override fun filter(cameraInfos: List<CameraInfo>): List<CameraInfo> = cameraInfos.filter { it.lensFacing == lensFacing }
}
