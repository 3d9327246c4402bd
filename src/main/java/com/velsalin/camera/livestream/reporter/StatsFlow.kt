/*
 * Filters a Stats flow down to samples with a positive bitrate by collecting the upstream through
 * a StatsBitrateCollector that wraps each caller's collector.
 */
package com.velsalin.camera.livestream.reporter

import com.velsalin.broadcast.core.Stats
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class StatsFlow(private val upstream: Flow<Stats>) : Flow<Stats> by upstream {

    override suspend fun collect(collector: FlowCollector<Stats>) {
        upstream.collect(StatsBitrateCollector(collector))
    }

}
