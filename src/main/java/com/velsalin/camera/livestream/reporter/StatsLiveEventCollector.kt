/*
 * Converts each Stats sample into an "average_sending_bitrate" LiveEvent whose single "bitrate"
 * entry is the bitrate's toString text.
 */
package com.velsalin.camera.livestream.reporter

import com.velsalin.broadcast.core.Stats
import kotlinx.coroutines.flow.FlowCollector

class StatsLiveEventCollector(
    private val collector: FlowCollector<LivePixelReporter.LiveEvent>,
    private val reporter: LivePixelReporter): FlowCollector<Stats> {

    override suspend fun emit(value: Stats) {
        // Nothing is filtered here, so every sample yields an event; put StatsFlow upstream to
        // skip samples with zero bitrate.
        val event = reporter.LiveEvent("average_sending_bitrate", mapOf("bitrate" to value.bitrate.toString()))
        collector.emit(event)
    }

}
