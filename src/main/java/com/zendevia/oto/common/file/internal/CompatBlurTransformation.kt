/*
 * Chooses a blur when created, RenderEffect from Android 12 and RenderScript below that, and
 * delegates all Transformation members to it.
 */
package com.zendevia.oto.common.file.internal

import android.content.Context
import android.os.Build
import coil.transform.Transformation

class CompatBlurTransformation private constructor(
    private val real: Transformation
) : Transformation by real {

    companion object {
        /**
         * invoke lets callers write it like a constructor. Sampling is floored at 0.1 for the
         * older path, and context and sampling are unused from S on.
         */
        operator fun invoke(
            context: Context,
            blurRatio: Float = 0.1f,
            sampling: Float = 1f
        ): CompatBlurTransformation {
            val transformation = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                BlurTransformationS(blurRatio)
            } else {
                BlurTransformation(context, blurRatio, sampling.coerceAtLeast(0.1f))
            }
            return CompatBlurTransformation(transformation)
        }
    }

}
