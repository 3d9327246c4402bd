/*
 * Shrinks a bitmap by the sampling factor and blurs it with RenderScript's intrinsic Gaussian
 * blur, as a Coil transformation. The radius comes from the shorter side times blurRatio, and the
 * result stays at the reduced size. Each call creates its own native RenderScript objects and
 * releases them in a finally block.
 */
package com.zendevia.oto.common.file.internal

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import coil.size.Size
import coil.transform.Transformation
import kotlin.math.min

class BlurTransformation @JvmOverloads constructor(
    private val context: Context,
    private val blurRatio: Float = DEFAULT_RADIUS / 100,
    private val sampling: Float = DEFAULT_SAMPLING
) : Transformation {

    init {
        // Sampling divides the output size and the canvas scale, so zero or negative values are
        // rejected at construction.
        require(sampling > 0) { "sampling must be > 0." }
    }

    /**
     * The key holds ratio and sampling, so Coil caches results of different settings apart; the
     * context is not part of it.
     */
    override val cacheKey: String =
        "${BlurTransformation::class.java.name}-${blurRatio}-${sampling}"

    override suspend fun transform(input: Bitmap, size: Size): Bitmap {
        // A non-positive ratio skips all work and returns the input as is.
        if (blurRatio <= 0) return input
        // RenderScript only accepts blur radii in (0, 25]
        val radius =
            (min(input.width, input.height) * blurRatio).coerceIn(0.1f, 25f)
        // Bitmap filtering smooths the pixels when the input is drawn at reduced scale.
        val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
        // toInt truncates: a 1000x600 input with sampling 2 gives 500x300, and with ratio 0.1 the
        // radius 60 is clamped to 25.
        val output =
            Bitmap.createBitmap((input.width / sampling).toInt(), (input.height / sampling).toInt(), input.safeConfig)
        val canvas = Canvas(output)
        // Scaling by 1/sampling makes the whole input, drawn at the origin, fit the smaller
        // output.
        canvas.scale(1 / sampling, 1 / sampling)
        canvas.drawBitmap(input, 0f, 0f, paint)
        var rs: RenderScript? = null
        var inputAllocation: Allocation? = null
        var outputAllocation: Allocation? = null
        var blur: ScriptIntrinsicBlur? = null
        try {
            rs = RenderScript.create(context)
            // The allocation wraps the downscaled output, so the blur runs on fewer pixels; copyTo
            // below writes the result back into that same bitmap.
            inputAllocation = Allocation.createFromBitmap(rs, output, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT)
            outputAllocation = Allocation.createTyped(rs, inputAllocation.type)
            blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))
            blur.apply {
                setRadius(radius)
                setInput(inputAllocation)
                forEach(outputAllocation)
            }
            outputAllocation.copyTo(output)
        } finally {
            // Each release is null-checked because creation may have failed partway through the
            // try.
            rs?.destroy()
            inputAllocation?.destroy()
            outputAllocation?.destroy()
            blur?.destroy()
        }
        return output
    }

    /**
     * A bitmap whose config is null falls back to ARGB_8888.
     */
    private val Bitmap.safeConfig get() = config ?: Bitmap.Config.ARGB_8888

    /**
     * Unlike cacheKey, equality and hashCode also compare the context.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as BlurTransformation
        if (context != other.context) return false
        if (blurRatio != other.blurRatio) return false
        if (sampling != other.sampling) return false
        return true
    }

    override fun hashCode(): Int {
        var result = context.hashCode()
        result = 31 * result + blurRatio.hashCode()
        result = 31 * result + sampling.hashCode()
        return result
    }

    override fun toString(): String {
        return "BlurTransformation(context=$context, blurRatio=$blurRatio, sampling=$sampling, cacheKey='$cacheKey')"
    }

    private companion object {
        /**
         * Divided by 100 this gives the default blurRatio of 0.1.
         */
        const val DEFAULT_RADIUS = 10f
        const val DEFAULT_SAMPLING = 1f
    }
}
