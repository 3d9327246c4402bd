package com.velsalin.broadcast.basic.beautyfilter

import androidx.camera.core.CameraInfo
import androidx.camera.core.impl.LensFacingCameraFilter

/**
 * A special [LensFacingCameraFilter] implementation that offers lenient control behavior.
 * If an attempt is made to filter cameras of certain facing, and none are available,
 * this filter will not discriminate between all available cameras.
 */
internal class LenientLensFacingCameraFilter(
    lensFacing: Int
) : LensFacingCameraFilter(lensFacing) {

    /**
     * Falls back to every camera when none has the requested facing. The result is empty only if
     * the input is empty.
     */
    override fun filter(cameraInfos: List<CameraInfo>): List<CameraInfo> {
        val filtered = super.filter(cameraInfos)
        return if (filtered.isEmpty()) cameraInfos else filtered
    }

}
