/*
 * Forwards each broadcast state change reported by the client into a shared flow, so that
 * coroutines can observe the state transitions in order.
 */
package com.velsalin.camera.broadcast

import com.velsalin.broadcast.core.BroadcastState
import com.velsalin.broadcast.core.IBroadcastClient
import kotlinx.coroutines.flow.MutableSharedFlow

internal class BroadcastStateListener(
    private val flow: MutableSharedFlow<BroadcastState>,
) : IBroadcastClient.OnBroadcastStateChangeListener {
    override fun onBroadcastStateChanged(state: BroadcastState) {
        // This emit does not suspend, so a state the flow cannot buffer is dropped and not
        // retried.
        flow.tryEmit(state)
    }

    // Listeners forwarding to the same flow are interchangeable.
    override fun equals(other: Any?): Boolean {
        return other is BroadcastStateListener && other.flow == flow
    }

    override fun hashCode(): Int {
        return flow.hashCode()
    }
}
