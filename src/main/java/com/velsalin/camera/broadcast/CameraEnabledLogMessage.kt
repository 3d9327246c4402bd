/*
 * Builds a log message with the new camera enabled flag.
 */
package com.velsalin.camera.broadcast

internal class CameraEnabledLogMessage(private val enabled: Boolean) : () -> CharSequence {
    override fun invoke(): CharSequence = "camera enabled changed: $enabled"
}
