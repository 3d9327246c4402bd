/*
 * Callable wrapper forwarding each invocation to the view model's beauty toggle.
 */
package com.velsalin.camera.broadcast

@PublishedApi
internal class ToggleBeautyRef(private val viewModel: BroadcastViewModel) : Function0<Unit> {
    override fun invoke() { viewModel.toggleBeautyEnabled() }
}
