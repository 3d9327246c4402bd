package com.zendevia.oto.agent.internal

import com.zendevia.oto.agent.AgentEvent

import kotlinx.coroutines.flow.FlowCollector

private class PrivateJoinFilterCollector(
    private val collector: FlowCollector<AgentEvent>,
) : FlowCollector<AgentEvent> {
    override suspend fun emit(value: AgentEvent) {
        // Every value must be a JoinChannel; any other AgentEvent throws ClassCastException.
        val e = value as AgentEvent.JoinChannel
        if (e.tag == "private") collector.emit(e)
    }
}
