/*
 * Unwraps each upstream InboxVisitorUpdate event and emits only its visitor list.
 */
package com.zendevia.oto.kit.home

import com.zendevia.oto.agent.AgentEvent
import com.zendevia.oto.agent.internal.entity.PartialVisitor
import kotlinx.coroutines.flow.FlowCollector

class PushedInboxVisitorsCollector<T>(private val downstream: FlowCollector<List<PartialVisitor>>) :
    FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Every upstream value must be an InboxVisitorUpdate; any other value throws
        // ClassCastException and ends collection.
        val visitors = (value as AgentEvent.InboxVisitorUpdate).visitors
        downstream.emit(visitors)
    }
}
