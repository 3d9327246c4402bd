/*
 * Each collect call collects upstream through a new MyConversationsMapCollector, so collectors
 * receive lists of conversations belonging to agentServer's agent.
 */
package com.zendevia.oto.agent.internal

import com.zendevia.oto.agent.internal.entity.Conversation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class MyConversationsMapFlow(
    private val upstream: Flow<Any?>,
    private val agentServer: AgentServerImpl,
) : Flow<List<Conversation>> {
    override suspend fun collect(collector: FlowCollector<List<Conversation>>) {
        upstream.collect(MyConversationsMapCollector(collector, agentServer))
    }
}
