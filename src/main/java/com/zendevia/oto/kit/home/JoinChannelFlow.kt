/*
 * Exposes only join-channel events from an agent event flow by collecting the source through a
 * type-filtering collector.
 */
package com.zendevia.oto.kit.home

import com.zendevia.oto.agent.AgentEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class JoinChannelFlow(private val source: Flow<AgentEvent>) : Flow<AgentEvent.JoinChannel> {
    override suspend fun collect(collector: FlowCollector<AgentEvent.JoinChannel>) {
        source.collect(JoinChannelCollector(collector))
    }
}
