/*
 * Forwards MicrophoneController monitor-volume enabled changes into a MutableSharedFlow. tryEmit
 * is used because the callback is not a suspend function.
 */
package com.velsalin.camera.broadcast

import com.velsalin.broadcast.core.MicrophoneController
import kotlinx.coroutines.flow.MutableSharedFlow

internal class MonitorVolumeToFlow(
    private val flow: MutableSharedFlow<Boolean>
) : MicrophoneController.OnMonitorVolumeEnabledChangeListener {

    override fun onMonitorVolumeEnabledChanged(enabled: Boolean) {
        flow.tryEmit(enabled)
    }
}
