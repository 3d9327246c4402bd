/*
 * Leave reply handler that passes the channel's socket, the fixed tag, and the reply status and
 * message to impl.onLeave. It carries no topic and resumes no caller.
 */
package com.zendevia.oto.socket.internal

import com.zendevia.internal.phoenixframework.Channel
import com.zendevia.internal.phoenixframework.Message
import com.zendevia.internal.phoenixframework.socket

private class LeaveChannelCallback(
    private val impl: SocketServerImpl,
    private val channel: Channel,
    private val tag: Any
) : (String, Message) -> Unit {
    override fun invoke(status: String, message: Message) {
        impl.onLeave(channel.socket, tag, status, message)
    }
}
