/*
 * Cold Flow that wraps each new collector in a RefreshEventFilterCollector. The upstream flow is
 * therefore collected once per subscriber, and only the listed refresh events pass.
 */
package com.velsalin.camera.pinnable

import com.velsalin.library.camera.framework.chat.model.SocketMessage

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RefreshEventFilterFlow(
    private val upstream: Flow<SocketMessage>,
    private val needRefreshEvents: Set<String>
) : Flow<SocketMessage> {
    override suspend fun collect(collector: FlowCollector<SocketMessage>) {
        upstream.collect(RefreshEventFilterCollector(collector, needRefreshEvents))
    }
}
