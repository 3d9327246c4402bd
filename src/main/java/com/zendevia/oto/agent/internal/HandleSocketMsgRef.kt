/*
 * Suspend function object that hands each socket message to the agent's handleSocketMsg.
 */
package com.zendevia.oto.agent.internal

import com.zendevia.oto.socket.SocketMsg

private class HandleSocketMsgRef(private val agent: AgentServerImpl) : suspend (SocketMsg) -> Unit {
    override suspend fun invoke(socketMsg: SocketMsg) = agent.handleSocketMsg(socketMsg)
}
