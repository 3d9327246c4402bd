/*
 * Blurs a bitmap on the GPU with RenderEffect, available from Android 12, as a Coil
 * transformation. The input is recorded into a RenderNode that carries a blur effect. A
 * HardwareRenderer draws that node onto an ImageReader surface, and the frame's HardwareBuffer is
 * wrapped as a hardware Bitmap. Any failure on the way returns the original input instead.
 */
package com.zendevia.oto.common.file.internal

import android.graphics.Bitmap
import android.graphics.HardwareRenderer
import android.graphics.PixelFormat
import android.graphics.RenderEffect
import android.graphics.RenderNode
import android.graphics.Shader
import android.hardware.HardwareBuffer
import android.media.Image
import android.media.ImageReader
import android.os.Build
import androidx.annotation.RequiresApi
import coil.size.Size
import coil.transform.Transformation
import kotlin.math.min

@RequiresApi(Build.VERSION_CODES.S)
class BlurTransformationS(
    private val blurRatio: Float
) : Transformation {
    override val cacheKey: String =
        "${BlurTransformationS::class.java.name}-${blurRatio}"

    override suspend fun transform(input: Bitmap, size: Size): Bitmap {
        if (blurRatio <= 0) return input
        // The radius has a floor of 1 but no upper cap: a 400x300 input with ratio 0.05 gives 15.
        val radius = (min(input.width, input.height) * blurRatio).coerceAtLeast(1f)
        var reader: ImageReader? = null
        var readerImage: Image? = null
        var blurNode: RenderNode? = null
        var hardwareRenderer: HardwareRenderer? = null
        var outputBuffer: HardwareBuffer? = null
        return try {
            // The reader matches the input size, so the output keeps the input's dimensions. One
            // image is enough because only one frame is rendered.
            reader = ImageReader.newInstance(
                /* width = */ input.width,
                /* height = */ input.height,
                /* format = */ PixelFormat.RGBA_8888,
                /* maxImages = */ 1,
                /* usage = */ HardwareBuffer.USAGE_GPU_COLOR_OUTPUT + HardwareBuffer.USAGE_GPU_SAMPLED_IMAGE
            )
            // MIRROR makes samples past the edges read reflected content.
            val blurEffect = RenderEffect.createBlurEffect(radius, radius, Shader.TileMode.MIRROR)
            blurNode = RenderNode("BlurEffect")
            // The node bounds match the reader surface so the drawing fills the frame.
            blurNode.setPosition(0, 0, reader.width, reader.height)
            blurNode.setRenderEffect(blurEffect)
            hardwareRenderer = HardwareRenderer()
            with(hardwareRenderer) {
                setSurface(reader.surface)
                setContentRoot(blurNode)
            }
            // The bitmap is recorded into the node, so the node's blur effect applies to it.
            val canvas = blurNode.beginRecording()
            canvas.drawBitmap(input, 0f, 0f, null)
            blurNode.endRecording()
            // Waiting for present makes sure a frame has reached the reader before
            // acquireNextImage is called.
            hardwareRenderer
                .createRenderRequest()
                .setWaitForPresent(true)
                .syncAndDraw()
            // A missing image throws, and the catch below turns that into returning the input.
            readerImage = reader.acquireNextImage() ?: throw RuntimeException("No Image")
            outputBuffer = readerImage.hardwareBuffer ?: throw RuntimeException("No HardwareBuffer")
            // The return inside try still runs the finally block.
            return Bitmap.wrapHardwareBuffer(outputBuffer, null)
                ?: throw RuntimeException("Create Bitmap Failed")
        } catch (_: Throwable) {
            // Any Throwable, including the explicit ones above, falls back to the unblurred input.
            input
        } finally {
            outputBuffer?.safeClose()
            readerImage?.safeClose()
            reader?.safeClose()
            blurNode?.discardDisplayList()
            hardwareRenderer?.destroy()
        }
    }

    /**
     * Equality and hashCode depend only on blurRatio, matching cacheKey.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as BlurTransformationS
        if (blurRatio != other.blurRatio) return false
        return true
    }

    override fun hashCode(): Int {
        return blurRatio.hashCode()
    }

    override fun toString(): String {
        return "BlurTransformationS(blurRatio=$blurRatio, cacheKey='$cacheKey')"
    }
}
