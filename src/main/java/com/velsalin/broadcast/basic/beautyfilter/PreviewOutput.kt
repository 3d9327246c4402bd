package com.velsalin.broadcast.basic.beautyfilter

import android.graphics.Rect
import android.util.Size

/**
 * Explains how preview images should be processed.
 *
 * @property facingFront true if preview is currently taking place from a front camera.
 * @property textureSize target size of the preview.
 * @property textureCrop bounding box with a crop settings for preview images.
 * @property rotationDegrees rotation applied to preview images.
 */
internal data class PreviewOutput(
    val facingFront: Boolean,
    val textureSize: Size,
    val textureCrop: Rect?,
    val rotationDegrees: Int
)
