/*
 * Narrows a flow of untyped values to JoinChannel events tagged "private" and emits them to a
 * typed downstream collector.
 */
package com.zendevia.oto.kit.home

import com.zendevia.oto.agent.AgentEvent

import kotlinx.coroutines.flow.FlowCollector

class PrivateJoinChannelCollector(
    private val collector: FlowCollector<AgentEvent.JoinChannel>,
) : FlowCollector<Any?> {
    // Forwards only join events tagged "private".
    override suspend fun emit(value: Any?) {
        // The upstream must emit only AgentEvent.JoinChannel, because any other value, null
        // included, makes this cast throw.
        value as AgentEvent.JoinChannel
        if (value.tag == "private") {
            collector.emit(value)
        }
    }
}
