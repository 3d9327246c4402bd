/*
 * Callable wrapper forwarding each invocation to the view model's camera toggle.
 */
package com.velsalin.camera.broadcast

@PublishedApi
internal class ToggleCameraRef(private val viewModel: BroadcastViewModel) : Function0<Unit> {
    override fun invoke() { viewModel.toggleCameraEnabled() }
}
