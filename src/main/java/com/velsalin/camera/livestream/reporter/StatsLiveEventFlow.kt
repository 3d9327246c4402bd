/*
 * Maps a Stats flow to bitrate LiveEvents through StatsLiveEventCollector, one event per upstream
 * sample, so any filtering upstream, such as StatsFlow, decides which samples get reported.
 */
package com.velsalin.camera.livestream.reporter

import com.velsalin.broadcast.core.Stats
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class StatsLiveEventFlow(private val upstream: Flow<Stats>,
                         private val reporter: LivePixelReporter
) : Flow<LivePixelReporter.LiveEvent> {

    override suspend fun collect(collector: FlowCollector<LivePixelReporter.LiveEvent>) {
        upstream.collect(StatsLiveEventCollector(collector, reporter))
    }
}
