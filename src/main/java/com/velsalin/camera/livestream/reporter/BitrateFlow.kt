/*
 * Stats flow that collects its upstream through BitrateFilterCollector, so collectors never see
 * bitrate readings of zero or below. For example, 0 is skipped and 1 passes.
 */
package com.velsalin.camera.livestream.reporter

import com.velsalin.broadcast.core.Stats

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BitrateFlow(private val upstream: Flow<Stats>) : Flow<Stats> {
    override suspend fun collect(collector: FlowCollector<Stats>) {
        upstream.collect(BitrateFilterCollector<Stats>(collector))
    }
}
