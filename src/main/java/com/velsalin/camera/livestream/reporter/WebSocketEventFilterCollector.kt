/*
 * Passes an event map downstream only when its event, read through LivePixelReporter's scope, is a
 * key of the reporter's webSocketEvent map; other maps are dropped.
 */
package com.velsalin.camera.livestream.reporter

import kotlinx.coroutines.flow.FlowCollector

class WebSocketEventFilterCollector(
    private val collector: FlowCollector<Map<String, Any>>,
    private val reporter: LivePixelReporter
) : FlowCollector<Map<String, Any>> {
    override suspend fun emit(value: Map<String, Any>) {
        if (reporter.webSocketEvent.containsKey(with(LivePixelReporter) { value.event })) {
            collector.emit(value)
        }
    }
}
