/*
 * Converts between dp and pixels using the context's display metrics, and reads the screen's width
 * and height in pixels. The converters are reified, so the caller chooses a Float or Int result.
 */
@file:JvmName("ScreenUtilsKt")

package com.velsalin.camera.baseui.livestream

import android.content.Context
import android.util.TypedValue

inline fun <reified T> dpToPx(context: Context, value: Number): T {
    val dp: Float = value.toFloat()
    val px: Float = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dp,
        context.resources.displayMetrics
    )
    return when(T::class) {
        Float::class -> px as T
        // An Int result truncates toward zero. At density 2.0, 10.3 dp gives 20.6 px and so 20.
        // Any other requested type throws.
        Int::class -> px.toInt() as T
        else -> throw IllegalStateException("Type not supported")
    }
}

inline fun <reified T> pxToDp(context: Context, value: Number): T {
    val dp = value.toFloat() / context.resources.displayMetrics.density
    return when(T::class) {
        Float::class -> dp as T
        Int::class -> dp.toInt() as T
        else -> throw IllegalStateException("Type not supported")
    }
}

fun getWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

fun getHeight(context: Context): Int = context.resources.displayMetrics.heightPixels
