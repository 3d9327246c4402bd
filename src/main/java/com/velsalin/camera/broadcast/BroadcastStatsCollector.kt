package com.velsalin.camera.broadcast

import com.velsalin.broadcast.core.Stats

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects stats values and ignores them.
 */
internal object BroadcastStatsCollector : FlowCollector<Stats> {
    /**
     * Each value is dropped. Collecting only keeps the upstream side effects running.
     */
    override suspend fun emit(value: Stats) {}
}
