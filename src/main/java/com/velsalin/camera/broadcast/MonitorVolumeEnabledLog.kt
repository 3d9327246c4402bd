/*
 * Builds a log line for a monitor-volume-enabled change only when it is invoked.
 */
package com.velsalin.camera.broadcast

internal class MonitorVolumeEnabledLog(
    private val enabled: Boolean,
) : () -> CharSequence {
    override fun invoke(): CharSequence {
        return "monitor volume enabled changed: $enabled"
    }
}
