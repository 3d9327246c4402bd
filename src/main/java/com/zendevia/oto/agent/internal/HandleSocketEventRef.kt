/*
 * Suspend function object that hands each socket event to the agent's handleSocketEvent.
 */
package com.zendevia.oto.agent.internal

import com.zendevia.oto.socket.SocketEvent

private class HandleSocketEventRef(private val agent: AgentServerImpl) : suspend (SocketEvent) -> Unit {
    override suspend fun invoke(socketEvent: SocketEvent) = agent.handleSocketEvent(socketEvent)
}
