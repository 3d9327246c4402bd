/*
 * Filters a join-error flow so that errors whose payload reason marks an already active channel
 * are skipped, while all others pass through unchanged.
 */
package com.zendevia.oto.kit.home

import com.zendevia.oto.agent.AgentEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NotAlreadyActiveFlow(private val source: Flow<AgentEvent.JoinChannelError>) : Flow<AgentEvent.JoinChannelError> {
    override suspend fun collect(collector: FlowCollector<AgentEvent.JoinChannelError>) {
        source.collect(AlreadyActiveCollector(collector))
    }
}
