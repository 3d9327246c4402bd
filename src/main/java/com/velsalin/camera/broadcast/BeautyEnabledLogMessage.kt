/*
 * Builds a log message with the new beauty filter enabled flag.
 */
package com.velsalin.camera.broadcast

internal class BeautyEnabledLogMessage(private val enabled: Boolean) : () -> CharSequence {
    override fun invoke(): CharSequence = "beauty filter enabled changed: $enabled"
}
