/*
 * Converts each NetworkMonitor.Info into an Int from the model's networkLevelIcons list and emits
 * it downstream.
 */
package com.velsalin.camera.broadcast

import com.velsalin.broadcast.core.NetworkMonitor
import kotlinx.coroutines.flow.FlowCollector

internal class NetworkLevelIconCollector(
    private val collector: FlowCollector<Int>,
    private val model: BroadcastViewModel
) : FlowCollector<NetworkMonitor.Info> {

    override suspend fun emit(value: NetworkMonitor.Info) {
        // Level -1 goes to index 0, and levels 0 and 1 share index 1. Any other level is used
        // directly; for example, level 3 picks entry 3.
        val index = when (value.level) {
            -1 -> 0
            0, 1 -> 1
            else -> value.level
        }
        // Clamps out-of-range indexes; for example, level 7 with four icons gives 3, and level -3
        // gives 0. The list must not be empty, since coerceIn(0, -1) throws.
        val networkLevelIcon = model.networkLevelIcons[
            index.coerceIn(0, model.networkLevelIcons.size - 1)
        ]
        collector.emit(networkLevelIcon)
    }
}
