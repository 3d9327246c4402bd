/*
 * Retypes an upstream flow as JoinChannelOk events by routing every collection through
 * AsJoinChannelOkCollector.
 */
package com.zendevia.oto.kit.home

import com.zendevia.oto.agent.AgentEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AsJoinChannelOkFlow<T>(
    private val upstream: Flow<T>,
) : Flow<AgentEvent.JoinChannelOk> {
    override suspend fun collect(collector: FlowCollector<AgentEvent.JoinChannelOk>) {
        // Each collect call builds a new collector, so separate collections share no state.
        upstream.collect(AsJoinChannelOkCollector(collector))
    }
}
