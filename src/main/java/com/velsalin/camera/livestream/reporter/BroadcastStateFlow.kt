/*
 * Wraps a BroadcastState flow so that each collect call routes the upstream's values through a new
 * BroadcastStateCollector built around the caller's collector.
 */
package com.velsalin.camera.livestream.reporter

import com.velsalin.broadcast.core.BroadcastState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BroadcastStateFlow(private val upstream: Flow<BroadcastState>) :
    Flow<BroadcastState> by upstream {
    override suspend fun collect(collector: FlowCollector<BroadcastState>) {
        upstream.collect(BroadcastStateCollector(collector))
    }
}
