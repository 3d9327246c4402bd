package com.velsalin.camera.livestream.reporter

import com.velsalin.broadcast.core.BroadcastState
import kotlinx.coroutines.flow.FlowCollector

/**
 * Hands each broadcast state on to [collector] unchanged (the collector BroadcastStateFlow wraps).
 */
class BroadcastStateCollector(private val collector: FlowCollector<BroadcastState>) : FlowCollector<BroadcastState> {
    override suspend fun emit(value: BroadcastState) {
        collector.emit(value)
    }
}
