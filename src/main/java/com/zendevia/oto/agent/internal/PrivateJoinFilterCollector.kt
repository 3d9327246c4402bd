/*
 * Casts each incoming value to AgentEvent.JoinChannel, which throws for null or any other type,
 * then forwards only events tagged "private".
 */
package com.zendevia.oto.agent.internal

import com.zendevia.oto.agent.AgentEvent

import kotlinx.coroutines.flow.FlowCollector

internal class PrivateJoinFilterCollector(
    private val collector: FlowCollector<AgentEvent.JoinChannel>,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val e = value as AgentEvent.JoinChannel
        if (e.tag == "private") collector.emit(e)
    }
}
