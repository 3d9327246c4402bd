// Stand-in for com.snap.camerakit.ImageProcessor and its inputFrom/outputFrom (Snap Camera Kit, not served here):
// the frame processor of a session, to which a source connects camera frames and the app connects an output
// surface. The stand-in processes and renders no frames; it keeps which input and outputs are connected.
package com.snap.camerakit

import android.graphics.SurfaceTexture
import android.view.Surface
import java.io.Closeable
import java.util.concurrent.Callable

interface ImageProcessor {

    interface Input {
        val surfaceTexture: SurfaceTexture
        val width: Int
        val height: Int
        val rotationDegrees: Int
        val facingFront: Boolean

        sealed class Option {
            object MirrorFramesHorizontally : Option()
        }
    }

    interface Output {
        val surface: Surface
    }

    interface Source<P : ImageProcessor> {
        fun attach(processor: P): Closeable
    }

    /**
     * Replaces the connected input; closing the result disconnects it.
     */
    fun connectInput(input: Input, options: Set<Input.Option> = emptySet()): Closeable

    fun connectOutput(output: Output): Closeable
}

fun inputFrom(
    surfaceTexture: SurfaceTexture, width: Int, height: Int, rotationDegrees: Int, facingFront: Boolean,
    horizontalFieldOfView: Callable<Float>, verticalFieldOfView: Callable<Float>
): ImageProcessor.Input = object : ImageProcessor.Input {
    override val surfaceTexture = surfaceTexture
    override val width = width
    override val height = height
    override val rotationDegrees = rotationDegrees
    override val facingFront = facingFront
}

fun outputFrom(surface: Surface): ImageProcessor.Output = object : ImageProcessor.Output {
    override val surface = surface
}
