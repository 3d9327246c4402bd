package com.velsalin.camera.broadcast

import com.velsalin.broadcast.core.BroadcastState
import com.velsalin.broadcast.core.NetworkMonitor
import com.velsalin.broadcast.core.Stats
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits whether to recommend wifi based on [state] and [stats]
 */
internal suspend fun FlowCollector<Boolean>.emitWifiRecommended(
    state: BroadcastState,
    stats: Stats
) {
    // Don't recommend wifi if streaming already started
    if (state >= BroadcastState.STARTED) {
        emit(false)
        return
    }

    // Every network type other than WIFI recommends wifi.
    val recommendWifi = stats.networkType != NetworkMonitor.Type.WIFI
    if (recommendWifi) {
        // Only a true result waits 500 ms, while false is emitted at once.
        delay(500)
    }

    emit(recommendWifi)
}
