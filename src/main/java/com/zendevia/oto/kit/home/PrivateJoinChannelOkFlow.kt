/*
 * Narrows a JoinChannelOk flow to events tagged "private" by collecting it through
 * PrivateJoinChannelOkCollector.
 */
package com.zendevia.oto.kit.home

import com.zendevia.oto.agent.AgentEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PrivateJoinChannelOkFlow(
    private val upstream: Flow<AgentEvent.JoinChannelOk>,
) : Flow<AgentEvent.JoinChannelOk> {
    override suspend fun collect(collector: FlowCollector<AgentEvent.JoinChannelOk>) {
        // Each collect call wraps the caller's collector anew.
        upstream.collect(PrivateJoinChannelOkCollector(collector))
    }
}
