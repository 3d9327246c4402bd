/*
 * Holds the lens group that SnapCamera queries for its beauty lens, and a helper that flips a lens
 * facing.
 */
@file:JvmName("SnapCameraKt")

package com.velsalin.broadcast.basic.beautyfilter

import com.velsalin.broadcast.core.LensFacing

/**
 * Lens group id.
 */
private const val LIVE_STREAM_LENS_ID = "5759981697630208"

internal val LENS_GROUPS = arrayOf(LIVE_STREAM_LENS_ID)

internal fun LensFacing.another() : LensFacing {
    return when(this) {
        LensFacing.FRONT -> LensFacing.BACK
        LensFacing.BACK -> LensFacing.FRONT
    }
}
