/*
 * Join reply handler that passes the channel's socket, the tag and topic fixed at construction,
 * and the reply status and message on to impl.onJoin. Unlike JoinChannelResumer, it resumes no
 * waiting caller.
 */
package com.zendevia.oto.socket.internal

import com.zendevia.internal.phoenixframework.Channel
import com.zendevia.internal.phoenixframework.Message
import com.zendevia.internal.phoenixframework.socket

private class JoinChannelCallback(
    private val impl: SocketServerImpl,
    private val channel: Channel,
    private val tag: Any,
    private val topic: String
) : (String, Message) -> Unit {
    override fun invoke(status: String, message: Message) {
        impl.onJoin(channel.socket, tag, topic, status, message)
    }
}
