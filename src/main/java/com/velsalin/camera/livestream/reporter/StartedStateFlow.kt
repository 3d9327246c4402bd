/*
 * Flow that collects upstream broadcast states through StartedStateFilterCollector. Collectors see
 * one STARTED for each upstream STARTED, repeats included.
 */
package com.velsalin.camera.livestream.reporter

import com.velsalin.broadcast.core.BroadcastState

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class StartedStateFlow(private val upstream: Flow<BroadcastState>)
    : Flow<BroadcastState> {
    override suspend fun collect(collector: FlowCollector<BroadcastState>) {
        upstream.collect(StartedStateFilterCollector<BroadcastState>(collector))
    }
}
