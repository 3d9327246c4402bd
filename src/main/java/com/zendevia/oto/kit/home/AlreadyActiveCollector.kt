package com.zendevia.oto.kit.home

import com.zendevia.oto.agent.AgentEvent
import kotlinx.coroutines.flow.FlowCollector

// Drops join errors whose reason is an already active channel.
class AlreadyActiveCollector(private val downstream: FlowCollector<AgentEvent.JoinChannelError>) : FlowCollector<AgentEvent.JoinChannelError> {
    override suspend fun emit(value: AgentEvent.JoinChannelError) {
        // This is an exact string comparison; errors with any other reason value go downstream.
        if (value.payload["reason"] != "REASON_ALREADY_ACTIVE") {
            downstream.emit(value)
        }
    }
}
