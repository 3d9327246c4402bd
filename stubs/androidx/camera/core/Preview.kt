// Plain stand-in for CameraX (androidx.camera), the camera device library: CameraX cannot run under Robolectric (its
// camera provider never starts on Robolectric's camera shadows, and there a camera gives no frames and MediaCodec no
// encoder). Only the members the app calls. Here: the use cases' base and the preview. The stand-in camera has no
// frames, so a preview asks its surface provider for no surface and reports no stream resolution.
package androidx.camera.core

import android.graphics.Rect
import android.util.Size
import android.view.Surface
import androidx.core.util.Consumer
import java.util.concurrent.Executor

/** What a camera is bound with: preview, picture, video or analysis. */
abstract class UseCase {
    /** One of Surface.ROTATION_*: how the output is turned. */
    var targetRotation: Int = Surface.ROTATION_0
}

object AspectRatio {
    const val RATIO_4_3 = 0
    const val RATIO_16_9 = 1
}

class ResolutionInfo(val resolution: Size)

class Preview private constructor() : UseCase() {
    /** Would be asked for a surface when the camera streams; the stand-in camera never does. */
    private var provider: SurfaceProvider? = null

    /** Null until a stream runs; the stand-in camera streams nothing. */
    val resolutionInfo: ResolutionInfo? get() = null

    fun setSurfaceProvider(provider: SurfaceProvider?) {
        this.provider = provider
    }

    fun setSurfaceProvider(executor: Executor, provider: SurfaceProvider?) {
        this.provider = provider
    }

    /** Gives the camera a surface to draw the preview into when it asks for one. */
    fun interface SurfaceProvider {
        fun onSurfaceRequested(request: SurfaceRequest)
    }

    class Builder {
        private var rotation = Surface.ROTATION_0

        fun setTargetRotation(rotation: Int) = apply { this.rotation = rotation }

        /** An [AspectRatio]; the stand-in streams nothing, so it shapes nothing. */
        fun setTargetAspectRatio(aspectRatio: Int) = this

        fun build() = Preview().also { it.targetRotation = rotation }
    }
}

/** A camera's request for a surface of [resolution]. */
class SurfaceRequest internal constructor(val resolution: Size) {

    /** Tells [listener] which part of the frame is shown and how it is turned: all of it, upright. */
    fun setTransformationInfoListener(executor: Executor, listener: TransformationInfoListener) {
        executor.execute { listener.onTransformationInfoUpdate(TransformationInfo(Rect(0, 0, resolution.width, resolution.height), 0)) }
    }

    /** The camera draws into [surface] until it is done with it, then tells [resultListener]; with no frames it is done at once. */
    fun provideSurface(surface: Surface, executor: Executor, resultListener: Consumer<Result>) {
        executor.execute { resultListener.accept(Result(surface)) }
    }

    class Result internal constructor(val surface: Surface)

    class TransformationInfo internal constructor(val cropRect: Rect, val rotationDegrees: Int)

    fun interface TransformationInfoListener {
        fun onTransformationInfoUpdate(transformationInfo: TransformationInfo)
    }
}
