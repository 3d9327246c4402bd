/*
 * Adds a before/after entry for the beauty setting to a report map. The after value is read from
 * the controller only when the report runs.
 */
package com.velsalin.camera.broadcast

import com.velsalin.broadcast.core.BeautyController

internal class BeautyToggleReport(private val before: Boolean, private val controller: BeautyController) : (MutableMap<String, String>) -> Unit {
    override fun invoke(report: MutableMap<String, String>) {
        report["toggle_beauty_enabled"] = "before=$before, after=${controller.enabled}"
    }
}
