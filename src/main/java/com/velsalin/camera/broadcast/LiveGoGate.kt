/*
 * Emits true to the collector only when the broadcast state reports that it can start and the
 * enabled flag is set; otherwise it emits nothing.
 */
package com.velsalin.camera.broadcast

import com.velsalin.broadcast.core.BroadcastState
import com.velsalin.broadcast.core.StreamConfig
import kotlinx.coroutines.flow.FlowCollector

internal class LiveGoGate {

    suspend operator fun invoke(
        collector: FlowCollector<Boolean>,
        state: BroadcastState,
        config: StreamConfig,
        enabled: Boolean,
    ) {
        if (state.canStart && enabled) {
            collector.emit(true)
        }
    }
}
