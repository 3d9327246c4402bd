/*
 * End collector that passes every event map it receives to LivePixelReporter.reportWebSocketEvent,
 * one call per value.
 */
package com.velsalin.camera.livestream.reporter

import kotlinx.coroutines.flow.FlowCollector

internal class WebSocketEventCollector(private val reporter: LivePixelReporter) : FlowCollector<Map<String, Any>> {
    override suspend fun emit(value: Map<String, Any>) {
        reporter.reportWebSocketEvent(value)
    }
}
