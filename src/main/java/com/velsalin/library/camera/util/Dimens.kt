/*
 * Extension properties turn dp and sp values into pixel floats using display metrics from the
 * application's resources, or from the system resources when ThirdPartyInitializer.application is
 * null.
 */
package com.velsalin.library.camera.util

import android.content.res.Resources
import android.util.TypedValue

import com.velsalin.library.third_party_utils.ThirdPartyInitializer

/**
 * Convert dp to px
 */
val Number.dp: Float
    get() {
        val r = requireResource()
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, this.toFloat(), r.displayMetrics
        )
    }

/**
 * Exposes the dp conversion to Java callers under a plain static name.
 */
@JvmName("dpOf")
fun getDp(value: Number): Float = value.dp

/**
 * Return number itself as float
 */
val Number.px: Float
    get() = toFloat()

/**
 * Convert sp to px
 */
val Number.sp: Float
    get() {
        val r = requireResource()
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP, this.toFloat(), r.displayMetrics
        )
    }

private fun requireResource(): Resources =
    ThirdPartyInitializer.application?.resources ?: Resources.getSystem()
