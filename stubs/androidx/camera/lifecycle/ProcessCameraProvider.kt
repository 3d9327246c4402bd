// Plain stand-in for CameraX (androidx.camera), the camera device library: CameraX cannot run under Robolectric (its
// camera provider never starts on Robolectric's camera shadows, and there a camera gives no frames and MediaCodec no
// encoder). Only the members the app calls. Here: the process's camera provider over a device with a back and a
// front camera (zoom 1x to 4x), ready at once; binding picks the first camera the selector keeps.
package androidx.camera.lifecycle

import android.content.Context
import androidx.camera.core.Camera
import androidx.camera.core.CameraControl
import androidx.camera.core.CameraInfo
import androidx.camera.core.CameraSelector
import androidx.camera.core.UseCase
import androidx.camera.core.ZoomState
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.common.util.concurrent.ListenableFuture

class ProcessCameraProvider private constructor() {

    val availableCameraInfos: List<CameraInfo> =
        listOf(DeviceCamera(CameraSelector.LENS_FACING_BACK), DeviceCamera(CameraSelector.LENS_FACING_FRONT))

    /** The camera [useCases] run on while [lifecycleOwner] is started; the stand-in camera streams nothing to them. */
    fun bindToLifecycle(lifecycleOwner: LifecycleOwner, cameraSelector: CameraSelector, vararg useCases: UseCase): Camera =
        cameraSelector.filter(availableCameraInfos).firstOrNull() as? Camera
            ?: throw IllegalArgumentException("No available camera can be found")

    /** Nothing streams to a use case, so there is nothing to stop. */
    fun unbind(vararg useCases: UseCase) {}

    fun unbindAll() {}

    private class DeviceCamera(override val lensFacing: Int) : Camera, CameraInfo, CameraControl {
        private val zoom = MutableLiveData<ZoomState>(Zoom(MIN_ZOOM))

        override val cameraInfo: CameraInfo get() = this
        override val cameraControl: CameraControl get() = this
        override val zoomState: LiveData<ZoomState> get() = zoom

        override fun setZoomRatio(ratio: Float) = zoom.postValue(Zoom(ratio.coerceIn(MIN_ZOOM, MAX_ZOOM)))

        override fun setLinearZoom(linearZoom: Float) = setZoomRatio(MIN_ZOOM + linearZoom.coerceIn(0f, 1f) * (MAX_ZOOM - MIN_ZOOM))
    }

    private class Zoom(override val zoomRatio: Float) : ZoomState {
        override val minZoomRatio get() = MIN_ZOOM
        override val maxZoomRatio get() = MAX_ZOOM
    }

    companion object {
        private const val MIN_ZOOM = 1f
        private const val MAX_ZOOM = 4f
        private val instance by lazy { ProcessCameraProvider() }

        @JvmStatic
        fun getInstance(context: Context): ListenableFuture<ProcessCameraProvider> =
            CallbackToFutureAdapter.getFuture { it.set(instance); "ProcessCameraProvider" }
    }
}
