/*
 * Adds a before/after entry for the camera setting to a report map. The after value is read from
 * the controller only when the report runs.
 */
package com.velsalin.camera.broadcast

import com.velsalin.broadcast.core.CameraController

internal class CameraToggleReport(private val before: Boolean, private val controller: CameraController) : (MutableMap<String, String>) -> Unit {
    override fun invoke(report: MutableMap<String, String>) {
        report["toggle_camera_enabled"] = "before=$before, after=${controller.enabled}"
    }
}
