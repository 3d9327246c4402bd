/*
 * Passes on only Stats.BasicClientStats values from a mixed Any stream and drops everything else;
 * BasicClientStatsFlow wraps each downstream collector in it.
 */
package com.velsalin.camera.livestream.reporter

import com.velsalin.broadcast.core.Stats
import kotlinx.coroutines.flow.FlowCollector

class BasicClientStatsCollector(private val collector: FlowCollector<Any>): FlowCollector<Any> {

    override suspend fun emit(value: Any) {
        if (value is Stats.BasicClientStats) {
            collector.emit(value)
        }
    }
}
