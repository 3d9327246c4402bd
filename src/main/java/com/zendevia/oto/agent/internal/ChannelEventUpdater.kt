/*
 * Adapts the agent's channel-event update into a suspend function object that takes the current
 * map and one event and returns the new map.
 */
package com.zendevia.oto.agent.internal

import com.zendevia.oto.agent.AgentEvent

private class ChannelEventUpdater(private val agent: AgentServerImpl) :
    suspend (Map<Any, AgentEvent.ChannelEvent>, AgentEvent.ChannelEvent) -> Map<Any, AgentEvent.ChannelEvent> {
    override suspend fun invoke(
        current: Map<Any, AgentEvent.ChannelEvent>,
        e: AgentEvent.ChannelEvent,
    ): Map<Any, AgentEvent.ChannelEvent> = agent.updateChannelEvent(current, e)
}
