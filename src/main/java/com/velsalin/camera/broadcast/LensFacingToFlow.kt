/*
 * Relays CameraController lens-facing changes into a MutableSharedFlow with tryEmit. Because
 * tryEmit does not suspend, it can run in the synchronous listener callback.
 */
package com.velsalin.camera.broadcast

import com.velsalin.broadcast.core.CameraController
import com.velsalin.broadcast.core.LensFacing
import kotlinx.coroutines.flow.MutableSharedFlow

internal class LensFacingToFlow(
    private val flow: MutableSharedFlow<LensFacing>
) : CameraController.OnLensFacingChangeListener {

    override fun onLensFacingChanged(lensFacing: LensFacing) {
        flow.tryEmit(lensFacing)
    }
}
