/*
 * Turns each broadcast state from the source into its isActive flag, emitting one Boolean per
 * state with repeats kept.
 */
package com.velsalin.camera.broadcast

import com.velsalin.broadcast.core.BroadcastState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ActiveStateFlow(
    private val source: Flow<BroadcastState>
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(
            object : FlowCollector<BroadcastState> {
                // Each collect call starts a new collection of the source, so this flow stays
                // cold.
                override suspend fun emit(state: BroadcastState) {
                    val isLive = state.isActive
                    collector.emit(isLive)
                }
            }
        )
    }
}
