/*
 * Turns Controller enabled-state callbacks into MutableSharedFlow values via tryEmit, which never
 * suspends, so it suits the plain callback.
 */
package com.velsalin.camera.broadcast

import com.velsalin.broadcast.core.Controller
import kotlinx.coroutines.flow.MutableSharedFlow

internal class BeautyEnabledToFlow(
    private val flow: MutableSharedFlow<Boolean>
) : Controller.OnEnabledChangeListener {

    override fun onEnabledChanged(enabled: Boolean) {
        flow.tryEmit(enabled)
    }
}
