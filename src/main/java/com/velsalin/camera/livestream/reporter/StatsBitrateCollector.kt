/*
 * Drops Stats samples whose bitrate is zero or negative, so a sample with bitrate 0 is discarded
 * while one with bitrate 1 passes on unchanged.
 */
package com.velsalin.camera.livestream.reporter

import com.velsalin.broadcast.core.Stats
import kotlinx.coroutines.flow.FlowCollector

class StatsBitrateCollector(private val collector: FlowCollector<Stats>) : FlowCollector<Stats> {
    override suspend fun emit(value: Stats) {
        if (value.bitrate > 0)
            collector.emit(value)
    }
}
