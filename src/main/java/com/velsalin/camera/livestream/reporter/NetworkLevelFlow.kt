/*
 * Turns a Stats flow into a flow of network levels: collecting it collects the upstream through
 * NetworkLevelCollector, which emits each value's networkLevel.
 */
package com.velsalin.camera.livestream.reporter

import com.velsalin.broadcast.core.NetworkMonitor
import com.velsalin.broadcast.core.Stats

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NetworkLevelFlow(private val upstream: Flow<Stats>) : Flow<NetworkMonitor.Level> {
    override suspend fun collect(collector: FlowCollector<NetworkMonitor.Level>) {
        upstream.collect(NetworkLevelCollector(collector))
    }
}
