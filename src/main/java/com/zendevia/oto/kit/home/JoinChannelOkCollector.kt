/*
 * Forwards only AgentEvent.JoinChannelOk values and silently drops every other upstream value.
 */
package com.zendevia.oto.kit.home

import com.zendevia.oto.agent.AgentEvent
import kotlinx.coroutines.flow.FlowCollector

class JoinChannelOkCollector<T>(private val downstream: FlowCollector<Any?>) :
    FlowCollector<T> {
    override suspend fun emit(value: T) {
        // A type check rather than a cast, so other values never throw.
        if (value is AgentEvent.JoinChannelOk) {
            downstream.emit(value)
        }
    }
}
