/*
 * Forwards only join-channel error events from a general agent event stream; any other event type
 * is silently dropped here.
 */
package com.zendevia.oto.kit.home

import com.zendevia.oto.agent.AgentEvent
import kotlinx.coroutines.flow.FlowCollector

class JoinChannelErrorCollector(private val downstream: FlowCollector<AgentEvent.JoinChannelError>) : FlowCollector<AgentEvent> {
    override suspend fun emit(value: AgentEvent) {
        if (value is AgentEvent.JoinChannelError) {
            downstream.emit(value)
        }
    }
}
