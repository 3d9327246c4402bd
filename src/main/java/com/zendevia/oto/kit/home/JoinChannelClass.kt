/*
 * Returns the concrete runtime class of a join-channel event, for example JoinChannelError rather
 * than JoinChannel.
 */
package com.zendevia.oto.kit.home

import com.zendevia.oto.agent.AgentEvent

internal object JoinChannelClass : (AgentEvent.JoinChannel) -> Class<AgentEvent.JoinChannel> {
    override fun invoke(event: AgentEvent.JoinChannel): Class<AgentEvent.JoinChannel> = event.javaClass
}
