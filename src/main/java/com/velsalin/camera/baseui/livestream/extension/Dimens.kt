package com.velsalin.camera.baseui.livestream.extension

import android.content.res.Resources
import android.util.TypedValue

/**
 * dp to whole pixels at the display density, truncated: 10.dp at density 2.625 is 26.
 */
val Number.dp: Int
    @JvmName("dpOf") get() = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, toFloat(), Resources.getSystem().displayMetrics
    ).toInt()

fun Number.getDp(): Int = dp

fun Number.toDp(): Int = dp
