package com.zendevia.oto.common.util

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import com.zendevia.oto.common.di.Humming
import com.zendevia.oto.common.di.emptyArgs

/**
 * Converts any [Number] into a pixel float value.
 *
 * Useful if you already have a pixel value and need to receive it in pixels as
 * well. This makes it easy to apply the same logic to both DP and pixel values.
 *
 * @return the pixel float value for the given number
 */
val Number.px get() = this.toFloat()

/**
 * Converts a density-independent pixel [Number] into a pixel float value.
 *
 * Use this when you have a DP value but need it in pixels.
 *
 * @receiver the DP value to convert
 * @return the pixel float value for the given number
 */
val Number.dp: Float get() = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_DIP,
    this.toFloat(),
    requireResource().displayMetrics
)

/**
 * Converts a scalable pixel [Number] into a pixel float value.
 *
 * Use this when you have a SP value but need it in pixels.
 *
 * @receiver the SP value to convert
 * @return the pixel float value for the given number
 */
val Number.sp: Float get() = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_SP,
    this.toFloat(),
    requireResource().displayMetrics
)

// Falls back to the system resources when no Context can be resolved.
private fun requireResource(): Resources {
    // Resolved on every dp or sp read. Any failure, including a thrown exception, falls back to
    // system resources, whose metrics still convert: 16 dp at density 2.0 gives 32 px.
    return runCatching { Humming.visit(Context::class, null, emptyArgs()).resources }.getOrNull()
        ?: Resources.getSystem()
}
