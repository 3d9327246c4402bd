/*
 * Turns each broadcast state into a live flag using BroadcastState's ordering, emitting one value
 * per source state with repeats kept.
 */
package com.velsalin.camera.broadcast

import com.velsalin.broadcast.core.BroadcastState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LiveStateFlow(
    private val source: Flow<BroadcastState>
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(
            object : FlowCollector<BroadcastState> {
                // A state at STOPPED or later, or before STARTED, gives false. STARTED and every
                // state ordered between it and STOPPED give true.
                override suspend fun emit(state: BroadcastState) {
                    // live from STARTED up to, but not including, STOPPED
                    val isLive = state >= BroadcastState.STARTED && state < BroadcastState.STOPPED
                    collector.emit(isLive)
                }
            }
        )
    }
}
