/*
 * Narrows a stream of agent events to join-channel events, passing each match downstream and
 * dropping every other event.
 */
package com.zendevia.oto.kit.home

import com.zendevia.oto.agent.AgentEvent
import kotlinx.coroutines.flow.FlowCollector

class JoinChannelCollector(private val downstream: FlowCollector<AgentEvent.JoinChannel>) : FlowCollector<AgentEvent> {
    override suspend fun emit(value: AgentEvent) {
        if (value is AgentEvent.JoinChannel) {
            downstream.emit(value)
        }
    }
}
