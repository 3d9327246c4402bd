/*
 * Pushes each Controller enabled-state change into a MutableSharedFlow; tryEmit is used because
 * the listener callback cannot suspend.
 */
package com.velsalin.camera.broadcast

import com.velsalin.broadcast.core.Controller
import kotlinx.coroutines.flow.MutableSharedFlow

internal class CameraEnabledToFlow(
    private val flow: MutableSharedFlow<Boolean>
) : Controller.OnEnabledChangeListener {

    override fun onEnabledChanged(enabled: Boolean) {
        flow.tryEmit(enabled)
    }
}
