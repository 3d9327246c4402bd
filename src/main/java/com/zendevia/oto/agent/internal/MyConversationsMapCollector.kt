/*
 * Casts each upstream value to a List of Visitor and emits the conversations whose agentId equals
 * the agent id read from agentServer.
 */
package com.zendevia.oto.agent.internal

import com.zendevia.oto.agent.internal.entity.Conversation
import com.zendevia.oto.agent.internal.entity.Visitor
import kotlinx.coroutines.flow.FlowCollector

internal class MyConversationsMapCollector(
    private val collector: FlowCollector<List<Conversation>>,
    private val agentServer: AgentServerImpl,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val list = value as List<Visitor>
        // The id is read again on every emission rather than cached.
        val agentId = agentServer.getAgentId()
        collector.emit(
            list.mapNotNull { visitor ->
                visitor.conversation.takeIf { it?.agentId == agentId }
            }
        )
    }
}
