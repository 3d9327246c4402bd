/*
 * Writes each MicrophoneController volume callback into a MutableStateFlow. tryEmit always
 * succeeds there, and repeating the current volume produces no new emission.
 */
package com.velsalin.camera.broadcast

import com.velsalin.broadcast.core.MicrophoneController
import kotlinx.coroutines.flow.MutableStateFlow

internal class VolumeToFlow(
    private val flow: MutableStateFlow<Int>
) : MicrophoneController.OnVolumeChangeListener {

    override fun onVolumeChanged(volume: Int) {
        flow.tryEmit(volume)
    }
}
