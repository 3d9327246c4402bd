/*
 * Callable wrapper forwarding each invocation to the view model's lens flip.
 */
package com.velsalin.camera.broadcast

@PublishedApi
internal class FlipCameraLensRef(private val viewModel: BroadcastViewModel) : Function0<Unit> {
    override fun invoke() { viewModel.flipCameraLensFacing() }
}
