/*
 * Turns an untyped upstream flow into a flow of AgentEvent.JoinChannel by collecting it through
 * PrivateJoinFilterCollector on each collect.
 */
package com.zendevia.oto.agent.internal

import com.zendevia.oto.agent.AgentEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class PrivateJoinFilterFlow(private val upstream: Flow<Any?>) : Flow<AgentEvent.JoinChannel> {
    override suspend fun collect(collector: FlowCollector<AgentEvent.JoinChannel>) { upstream.collect(PrivateJoinFilterCollector(collector)) }
}
