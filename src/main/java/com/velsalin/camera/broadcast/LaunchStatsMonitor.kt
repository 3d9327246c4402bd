/*
 * Watches the client's basic stats for networkHealth and broadcastQuality by chaining one listener
 * per property onto the stats flow.
 */
package com.velsalin.camera.broadcast

import com.velsalin.broadcast.core.IBroadcastClient
import com.velsalin.broadcast.core.Stats
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filterIsInstance

internal class LaunchStatsMonitor(
    private val client: IBroadcastClient,
) {

    suspend fun run() {
        // filterIsInstance drops other Stats kinds, and the terminal collect() subscribes and
        // drives the chain, so run suspends until client.stats completes or the coroutine is
        // cancelled.
        client.stats.filterIsInstance<Stats.BasicClientStats>()
            .onPropertyChanged(
                Stats.BasicClientStats::networkHealth,
                NetworkHealthListener,
            )
            .onPropertyChanged(
                Stats.BasicClientStats::broadcastQuality,
                BroadcastQualityListener,
            )
            .collect()
    }
}
