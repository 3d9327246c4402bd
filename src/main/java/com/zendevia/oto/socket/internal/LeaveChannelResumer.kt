/*
 * Leave reply handler for a suspended leave. impl.onLeave runs first, so its bookkeeping is
 * finished before the waiting coroutine is resumed with a Reply of the same status and payload.
 */
package com.zendevia.oto.socket.internal

import com.zendevia.internal.phoenixframework.Channel
import com.zendevia.internal.phoenixframework.Message
import com.zendevia.internal.phoenixframework.socket
import com.zendevia.oto.socket.Reply
import kotlinx.coroutines.CancellableContinuation

private class LeaveChannelResumer(
    private val impl: SocketServerImpl,
    private val channel: Channel,
    private val tag: Any,
    private val cc: CancellableContinuation<Reply>
) : (String, Message) -> Unit {
    override fun invoke(status: String, message: Message) {
        impl.onLeave(channel.socket, tag, status, message)
        // safeResume comes from the SocketServerImpl companion, and LeaveReply is passed in as an
        // unbuilt () -> Reply.
        with(SocketServerImpl) {
            cc.safeResume(LeaveReply(status, message))
        }
    }
}
