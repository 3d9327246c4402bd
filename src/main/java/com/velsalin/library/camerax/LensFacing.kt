package com.velsalin.library.camerax

import androidx.camera.core.CameraSelector

/**
 * Camera side, with the CameraSelector lens facing it stands for.
 */
enum class LensFacing(val lensFacing: Int) {
    FRONT(CameraSelector.LENS_FACING_FRONT),
    BACK(CameraSelector.LENS_FACING_BACK);

    fun switched(): LensFacing = if (this == FRONT) BACK else FRONT
}
