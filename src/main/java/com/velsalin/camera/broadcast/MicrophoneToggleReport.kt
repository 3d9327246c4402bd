/*
 * Adds a before/after entry for the microphone setting to a report map. The after value is read
 * from the controller only when the report runs.
 */
package com.velsalin.camera.broadcast

import com.velsalin.broadcast.core.MicrophoneController

internal class MicrophoneToggleReport(private val before: Boolean, private val controller: MicrophoneController) : (MutableMap<String, String>) -> Unit {
    override fun invoke(report: MutableMap<String, String>) {
        report["toggle_microphone_enabled"] = "before=$before, after=${controller.enabled}"
    }
}
