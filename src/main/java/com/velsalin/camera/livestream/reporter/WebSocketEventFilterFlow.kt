/*
 * Wraps a flow of event maps so that collecting it runs each map through
 * WebSocketEventFilterCollector, which keeps only events listed in the reporter's webSocketEvent
 * map.
 */
package com.velsalin.camera.livestream.reporter

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class WebSocketEventFilterFlow(
    private val upstream: Flow<Map<String, Any>>,
    private val reporter: LivePixelReporter
) : Flow<Map<String, Any>> {
    override suspend fun collect(collector: FlowCollector<Map<String, Any>>) {
        upstream.collect(WebSocketEventFilterCollector(collector, reporter))
    }
}
