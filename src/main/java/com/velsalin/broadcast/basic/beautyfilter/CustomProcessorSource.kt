/*
 * Feeds CameraX preview frames into a Camera Kit ImageProcessor. attach stores the processor.
 * startPreview obtains the camera provider asynchronously, binds a new Preview to the lifecycle
 * owner and, when CameraX asks for a surface, hands it one backed by a detached SurfaceTexture.
 * The transformation-info callback then connects that texture as the processor's input, along with
 * the rotation, facing and fields of view. processor, preview and inputConnection are shared by
 * these callbacks, which all run on the main executor.
 */
package com.velsalin.broadcast.basic.beautyfilter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraCharacteristics
import android.view.Surface
import androidx.annotation.OptIn
import androidx.camera.camera2.interop.Camera2CameraInfo
import androidx.camera.camera2.interop.ExperimentalCamera2Interop
import androidx.camera.core.CameraInfo
import androidx.camera.core.CameraSelector
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import com.snap.camerakit.ImageProcessor
import com.snap.camerakit.inputFrom
import com.velsalin.library.camera.util.logger.Logger
import java.io.Closeable
import kotlin.math.atan

/**
 * Camera Kit image source on CameraX: a preview of the chosen camera, bound to [lifecycleOwner], whose frames
 * go to the attached processor. Everything runs on the main thread.
 */
internal class CustomProcessorSource(
    private val context: Context,
    private val lifecycleOwner: LifecycleOwner
) : ImageProcessor.Source<ImageProcessor> {

    private val logger by lazy(LazyThreadSafetyMode.NONE) { Logger.getLogger(this) }
    private val mainExecutor = ContextCompat.getMainExecutor(context)

    private var processor: ImageProcessor? = null
    private var cameraProvider: ProcessCameraProvider? = null
    private var preview: Preview? = null
    private var inputConnection: Closeable? = null

    /**
     * Only one processor is held at a time, and a later attach replaces it.
     */
    override fun attach(processor: ImageProcessor): Closeable {
        this.processor = processor
        return Closeable {
            // The identity check turns a closeable from an earlier, since replaced, attach into a
            // no-op, so it cannot cut off the newer processor's input.
            if (this.processor === processor) {
                inputConnection?.close()
                inputConnection = null
                this.processor = null
            }
        }
    }

    /**
     * Opens the camera of the given facing (any camera when the device has none of it) in place of the
     * current preview.
     */
    fun startPreview(facingFront: Boolean, options: Set<ImageProcessor.Input.Option> = emptySet()) {
        // The options are captured here so that the later surface callback connects with them.
        val request = PreviewRequest(options)
        // If getInstance throws, the failure is logged and nothing is started.
        val future = runCatching { ProcessCameraProvider.getInstance(context) }
            .onFailure { logger.w { "startPreview failed: $it" } }
            .getOrNull() ?: return
        // The rest runs on the main executor once the provider future completes. Any failure
        // inside is logged rather than thrown.
        future.addListener({
            runCatching {
                val provider = future.get()
                cameraProvider = provider
                // The previous preview is unbound first so that only the new one stays bound.
                preview?.let { provider.unbind(it) }
                val lensFacing = if (facingFront) CameraSelector.LENS_FACING_FRONT else CameraSelector.LENS_FACING_BACK
                val selector = CameraSelector.Builder()
                    .addCameraFilter(LenientLensFacingCameraFilter(lensFacing))
                    .build()
                val newPreview = Preview.Builder().build()
                preview = newPreview
                // Binding ties the camera to the lifecycle owner, so CameraX opens and closes it
                // with that owner's state.
                val camera = provider.bindToLifecycle(lifecycleOwner, selector, newPreview)
                newPreview.setSurfaceProvider(mainExecutor) { surfaceRequest ->
                    val size = surfaceRequest.resolution
                    @SuppressLint("Recycle")
                    val texture = SurfaceTexture(0).apply {
                        // Created against texture name 0 and then detached at once, which leaves
                        // the texture free to be attached to another GL context. The buffer size
                        // is set to the requested resolution.
                        detachFromGLContext()
                        setDefaultBufferSize(size.width, size.height)
                    }
                    val surface = Surface(texture)
                    // Connecting waits for transformation info, which carries the crop and
                    // rotation. Each later info connects again, and connect closes the previous
                    // input first.
                    surfaceRequest.setTransformationInfoListener(mainExecutor) { info ->
                        connect(PreviewOutput(facingFront, size, info.cropRect, info.rotationDegrees),
                            texture, request, camera.cameraInfo)
                    }
                    // Once CameraX is done with the surface, both the surface and its texture are
                    // released.
                    surfaceRequest.provideSurface(surface, mainExecutor) {
                        surface.release()
                        texture.release()
                    }
                }
            }.onFailure {
                logger.w { "startPreview failed: $it" }
            }
        }, mainExecutor)
    }

    /**
     * The processor input is closed before the preview is unbound. The processor itself stays
     * attached, so a later startPreview connects it again.
     */
    fun stopPreview() {
        inputConnection?.close()
        inputConnection = null
        preview?.let { cameraProvider?.unbind(it) }
        preview = null
    }

    private fun connect(output: PreviewOutput, texture: SurfaceTexture, request: PreviewRequest, info: CameraInfo) {
        // With no attached processor, the texture is left unconnected.
        val processor = processor ?: return
        // A quarter turn swaps the sides the processor sees.
        val turned = output.rotationDegrees % 180 != 0
        val size = output.textureSize
        // The previous connection is closed before the new one opens, so the processor holds one
        // input at a time.
        inputConnection?.close()
        // The two lambdas read the field of view along the sensor's width and its height, swapped
        // when the frame is turned a quarter, so that each follows a side of the rotated frame.
        inputConnection = processor.connectInput(
            inputFrom(
                texture, size.width, size.height, output.rotationDegrees, output.facingFront,
                { fieldOfView(info, alongWidth = !turned) },
                { fieldOfView(info, alongWidth = turned) }
            ),
            request.inputOptions
        )
    }

    /**
     * The angle of view in degrees along one side of the sensor; 0 where the camera reports no optics.
     */
    @OptIn(ExperimentalCamera2Interop::class)
    private fun fieldOfView(info: CameraInfo, alongWidth: Boolean): Float {
        // Reads the Camera2 characteristics that lie behind the CameraX info.
        val camera2 = Camera2CameraInfo.from(info)
        val sensor = camera2.getCameraCharacteristic(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE) ?: return 0f
        // Only the first listed focal length is used.
        val focal = camera2.getCameraCharacteristic(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS)
            ?.firstOrNull() ?: return 0f
        val length = if (alongWidth) sensor.width else sensor.height
        // Uses 2·atan(side / (2·focal)) with both values in millimetres: a 6.4 mm side at a 4.0 mm
        // focal length gives 2·atan(0.8) ≈ 77.3 degrees.
        return Math.toDegrees(2 * atan(length / (2 * focal)).toDouble()).toFloat()
    }
}
