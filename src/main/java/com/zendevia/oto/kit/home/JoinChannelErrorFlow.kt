/*
 * Wraps an agent event flow so that collecting it yields only join errors, by collecting the
 * source through a type-filtering collector.
 */
package com.zendevia.oto.kit.home

import com.zendevia.oto.agent.AgentEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class JoinChannelErrorFlow(private val source: Flow<AgentEvent>) : Flow<AgentEvent.JoinChannelError> {
    override suspend fun collect(collector: FlowCollector<AgentEvent.JoinChannelError>) {
        source.collect(JoinChannelErrorCollector(collector))
    }
}
