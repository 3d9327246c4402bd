package com.zendevia.oto.kit.home

import com.zendevia.oto.agent.AgentEvent
import kotlinx.coroutines.flow.FlowCollector

// On upstream failure, emits null instead of the joined channel event.
internal suspend fun emitNullOnJoinWaitError(
    collector: FlowCollector<AgentEvent.JoinChannelOk?>,
    cause: Throwable,
) {
    // The throwable is neither rethrown nor logged; collectors see only null.
    collector.emit(null)
}
