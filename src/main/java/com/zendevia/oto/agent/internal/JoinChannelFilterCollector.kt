/*
 * Forwards to the wrapped collector only values that are AgentEvent.JoinChannel; every other
 * value, including null, is dropped.
 */
package com.zendevia.oto.agent.internal

import com.zendevia.oto.agent.AgentEvent
import kotlinx.coroutines.flow.FlowCollector

internal class JoinChannelFilterCollector(private val collector: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) { if (value is AgentEvent.JoinChannel) collector.emit(value) }
}
