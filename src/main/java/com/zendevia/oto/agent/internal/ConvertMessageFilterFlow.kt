/*
 * Filters socket messages by tag: each collect wraps the downstream collector in
 * ConvertMessageFilterCollector, so the upstream is read again for every collector.
 */
package com.zendevia.oto.agent.internal

import com.zendevia.oto.socket.SocketMsg

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class ConvertMessageFilterFlow(
    private val upstream: Flow<SocketMsg>,
    private val filterTag: (Any) -> Boolean,
) : Flow<SocketMsg> {
    override suspend fun collect(collector: FlowCollector<SocketMsg>) {
        upstream.collect(ConvertMessageFilterCollector(collector, filterTag))
    }
}
