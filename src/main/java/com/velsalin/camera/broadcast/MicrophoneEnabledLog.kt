/*
 * Builds a log line for a microphone-enabled change only when it is invoked.
 */
package com.velsalin.camera.broadcast

internal class MicrophoneEnabledLog(
    private val enabled: Boolean,
) : () -> CharSequence {
    override fun invoke(): CharSequence {
        return "microphone enabled changed: $enabled"
    }
}
