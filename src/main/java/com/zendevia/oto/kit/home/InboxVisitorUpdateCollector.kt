/*
 * Wraps a downstream collector and passes on only AgentEvent.InboxVisitorUpdate values; every
 * other value, null included, is dropped.
 */
package com.zendevia.oto.kit.home

import com.zendevia.oto.agent.AgentEvent

import kotlinx.coroutines.flow.FlowCollector

class InboxVisitorUpdateCollector(
    private val collector: FlowCollector<Any?>,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is AgentEvent.InboxVisitorUpdate) {
            collector.emit(value)
        }
    }
}
