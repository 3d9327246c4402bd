/*
 * Describes the post-processing a request can ask for: rounding with a separate radius per corner,
 * a circle crop, or a blur set by ratio and sampling.
 */
package com.zendevia.oto.common.file.loader

import android.content.Context

sealed interface ImageTransformation {
    data class RoundedCorners(
        val topLeft: Float = 0f,
        val topRight: Float = 0f,
        val bottomLeft: Float = 0f,
        val bottomRight: Float = 0f
    ) : ImageTransformation {
        /**
         * One radius is applied equally to all four corners.
         */
        constructor(radius: Float = 0f) : this(radius, radius, radius, radius)
    }

    object Circle : ImageTransformation
    class BlurTransformation(
        val context: Context,
        val blurRatio: Float = 0.1f,
        val sampling: Float = 1.0f
    ) : ImageTransformation
}
