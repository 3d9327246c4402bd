/*
 * Filters an untyped upstream down to Stats.BasicClientStats by wrapping the caller's collector in
 * a new BasicClientStatsCollector on each collect call.
 */
package com.velsalin.camera.livestream.reporter

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BasicClientStatsFlow(private val upstream: Flow<Any>): Flow<Any> by upstream {

    override suspend fun collect(collector: FlowCollector<Any>) {
        upstream.collect(BasicClientStatsCollector(collector))
    }
}
