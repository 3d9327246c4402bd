/*
 * Passes on only JoinChannelOk events whose tag equals "private" and drops the rest.
 */
package com.zendevia.oto.kit.home

import com.zendevia.oto.agent.AgentEvent
import kotlinx.coroutines.flow.FlowCollector

class PrivateJoinChannelOkCollector<T>(private val downstream: FlowCollector<T>) :
    FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The tag must match exactly and is case-sensitive; a non-JoinChannelOk value throws
        // ClassCastException.
        if ((value as AgentEvent.JoinChannelOk).tag == "private") {
            downstream.emit(value)
        }
    }
}
