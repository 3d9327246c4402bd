/*
 * Passes a socket message on to the wrapped collector only when the tag predicate accepts its tag;
 * rejected messages are dropped.
 */
package com.zendevia.oto.agent.internal

import com.zendevia.oto.socket.SocketMsg

import kotlinx.coroutines.flow.FlowCollector

internal class ConvertMessageFilterCollector(
    private val collector: FlowCollector<SocketMsg>,
    private val filterTag: (Any) -> Boolean,
) : FlowCollector<SocketMsg> {
    override suspend fun emit(value: SocketMsg) {
        if (filterTag(value.tag)) collector.emit(value)
    }
}
