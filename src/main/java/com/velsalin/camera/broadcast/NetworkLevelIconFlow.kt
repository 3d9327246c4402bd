/*
 * Produces a flow of network-level icon Ints. Each collect collects the NetworkMonitor.Info
 * upstream again and maps every item through a NetworkLevelIconCollector built with the shared
 * model.
 */
package com.velsalin.camera.broadcast

import com.velsalin.broadcast.core.NetworkMonitor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class NetworkLevelIconFlow(
    private val upstream: Flow<NetworkMonitor.Info>,
    private val model: BroadcastViewModel
) : Flow<Int> {

    override suspend fun collect(collector: FlowCollector<Int>) {
        upstream.collect(
            collector = NetworkLevelIconCollector(collector, model)
        )
    }
}
