/*
 * Adapts a collector of network levels so it can receive Stats: each Stats value is passed
 * downstream as its networkLevel alone.
 */
package com.velsalin.camera.livestream.reporter

import com.velsalin.broadcast.core.NetworkMonitor
import com.velsalin.broadcast.core.Stats

import kotlinx.coroutines.flow.FlowCollector

class NetworkLevelCollector(private val collector: FlowCollector<NetworkMonitor.Level>) : FlowCollector<Stats> {
    override suspend fun emit(value: Stats) {
        collector.emit(value.networkLevel)
    }
}
