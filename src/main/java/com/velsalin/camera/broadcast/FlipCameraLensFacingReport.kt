/*
 * Adds the lens facing from before a flip and the controller's current facing to a report map.
 */
package com.velsalin.camera.broadcast

import com.velsalin.broadcast.core.CameraController
import com.velsalin.broadcast.core.LensFacing

internal class FlipCameraLensFacingReport(
    private val before: LensFacing?,
    private val controller: CameraController
) : (MutableMap<String, String>) -> Unit {

    override fun invoke(report: MutableMap<String, String>) {
        // Read when the report is filled, so it shows the facing after the flip.
        val after = controller.lensFacing
        report.put("flip_camera_lens_facing", "before=$before, after=$after")
    }
}
