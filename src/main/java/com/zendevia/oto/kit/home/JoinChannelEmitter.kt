package com.zendevia.oto.kit.home

import com.zendevia.oto.agent.AgentEvent
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

/** Emits the join event, holding back join errors for a short while first. */
internal suspend fun FlowCollector<AgentEvent.JoinChannel>.emitJoinChannel(event: AgentEvent.JoinChannel) {
    // Only errors wait 3,000 ms; if cancelled during the wait, the error is never emitted.
    when (event) {
        is AgentEvent.JoinChannelError -> delay(3_000L)
        else -> {} // no op
    }

    emit(event)
}
