/*
 * Relays Controller enabled-state changes into a MutableSharedFlow. Because tryEmit cannot wait,
 * whether a value is kept depends on the flow's replay and buffer settings.
 */
package com.velsalin.camera.broadcast

import com.velsalin.broadcast.core.Controller
import kotlinx.coroutines.flow.MutableSharedFlow

internal class MicrophoneEnabledToFlow(
    private val flow: MutableSharedFlow<Boolean>
) : Controller.OnEnabledChangeListener {

    override fun onEnabledChanged(enabled: Boolean) {
        flow.tryEmit(enabled)
    }
}
