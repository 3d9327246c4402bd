/*
 * Casts each upstream value to AgentEvent.JoinChannelOk and forwards it unchanged to the wrapped
 * collector.
 */
package com.zendevia.oto.kit.home

import com.zendevia.oto.agent.AgentEvent
import kotlinx.coroutines.flow.FlowCollector

class AsJoinChannelOkCollector<T>(private val downstream: FlowCollector<AgentEvent.JoinChannelOk>) :
    FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Any value of another type throws ClassCastException, which ends the collection.
        val it = value as AgentEvent.JoinChannelOk
        downstream.emit(it)
    }
}
