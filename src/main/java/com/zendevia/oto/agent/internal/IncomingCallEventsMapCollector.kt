/*
 * Casts each upstream value to a List of Visitor and emits a set of its non-null
 * toIncomingCallEvent results; equal events collapse.
 */
package com.zendevia.oto.agent.internal

import com.zendevia.oto.agent.internal.entity.Visitor
import kotlinx.coroutines.flow.FlowCollector

internal class IncomingCallEventsMapCollector(private val collector: FlowCollector<Set<IncomingCallEvent>>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val list = value as List<Visitor>
        collector.emit(list.mapNotNull { it.toIncomingCallEvent() }.toSet())
    }
}
