/*
 * Join reply handler for a suspended join. impl.onJoin records the result first, and only then is
 * the waiting coroutine resumed with a Reply built from the same status and payload.
 */
package com.zendevia.oto.socket.internal

import com.zendevia.internal.phoenixframework.Channel
import com.zendevia.internal.phoenixframework.Message
import com.zendevia.internal.phoenixframework.socket
import com.zendevia.oto.socket.Reply
import kotlinx.coroutines.CancellableContinuation

private class JoinChannelResumer(
    private val impl: SocketServerImpl,
    private val channel: Channel,
    private val tag: Any,
    private val topic: String,
    private val cc: CancellableContinuation<Reply>
) : (String, Message) -> Unit {
    override fun invoke(status: String, message: Message) {
        impl.onJoin(channel.socket, tag, topic, status, message)
        // with(SocketServerImpl) brings the companion's safeResume into scope. JoinReply is passed
        // in unbuilt, as a () -> Reply.
        with(SocketServerImpl) {
            cc.safeResume(JoinReply(status, message))
        }
    }
}
