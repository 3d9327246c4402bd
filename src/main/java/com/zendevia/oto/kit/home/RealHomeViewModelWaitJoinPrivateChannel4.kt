package com.zendevia.oto.kit.home

import com.zendevia.oto.agent.AgentEvent
import kotlinx.coroutines.flow.FlowCollector

// On upstream failure, emits null instead of the joined channel event.
internal suspend fun RealHomeViewModelWaitJoinPrivateChannel4(
    it: FlowCollector<AgentEvent.JoinChannelOk?>,
    e: Throwable,
) {
    // The throwable is neither rethrown nor logged; collectors see only null.
    it.emit(null)
}
