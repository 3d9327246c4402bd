/*
 * Suspending callback that shows the fragment's controller container only while the call client
 * state reports streaming, and uses GONE otherwise so it takes no space.
 */
package com.zendevia.oto.kit.monitor

import android.view.View

import com.zendevia.oto.vcc.VideoCallClient

internal class ControllerContainerVisibility(
    private val fragment: DomPreviewFragment
) : suspend (VideoCallClient.State) -> Unit {
    override suspend fun invoke(state: VideoCallClient.State) {
        fragment.binding.controllerContainer.visibility =
            if (state.isStreaming) View.VISIBLE else View.GONE
    }
}
