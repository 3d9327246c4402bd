/*
 * Forwards to the wrapped collector only values that are AgentEvent.MultiSessionsDetected; every
 * other value, including null, is dropped.
 */
package com.zendevia.oto.agent.internal

import com.zendevia.oto.agent.AgentEvent
import kotlinx.coroutines.flow.FlowCollector

internal class MultiSessionsDetectedFilterCollector(private val collector: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) { if (value is AgentEvent.MultiSessionsDetected) collector.emit(value) }
}
