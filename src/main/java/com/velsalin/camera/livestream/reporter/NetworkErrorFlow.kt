/*
 * Error flow that collects its upstream through a new NetworkErrorFilterCollector on each collect
 * call. Downstream collectors receive every error except connection-failed ones.
 */
package com.velsalin.camera.livestream.reporter

import com.velsalin.broadcast.core.BroadcastEvent

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NetworkErrorFlow(private val upstream: Flow<BroadcastEvent.Error>)
    : Flow<BroadcastEvent.Error> {
    override suspend fun collect(collector: FlowCollector<BroadcastEvent.Error>) {
        upstream.collect(NetworkErrorFilterCollector<BroadcastEvent.Error>(collector))
    }
}
