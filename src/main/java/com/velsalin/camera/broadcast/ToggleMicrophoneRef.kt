/*
 * Callable wrapper forwarding each invocation to the view model's microphone toggle.
 */
package com.velsalin.camera.broadcast

@PublishedApi
internal class ToggleMicrophoneRef(private val viewModel: BroadcastViewModel) : Function0<Unit> {
    override fun invoke() { viewModel.toggleMicrophoneEnabled() }
}
