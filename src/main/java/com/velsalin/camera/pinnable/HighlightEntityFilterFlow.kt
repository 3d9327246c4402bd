/*
 * Cold Flow that, on every collect call, subscribes to the upstream socket flow through a new
 * HighlightEntityFilterCollector, so each subscriber is filtered against the view model's current
 * flag.
 */
package com.velsalin.camera.pinnable

import com.velsalin.library.camera.framework.chat.model.SocketMessage

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class HighlightEntityFilterFlow(
    private val upstream: Flow<SocketMessage>,
    private val model: PinnableViewModel
) : Flow<SocketMessage> {
    override suspend fun collect(collector: FlowCollector<SocketMessage>) {
        upstream.collect(HighlightEntityFilterCollector(collector, model))
    }
}
