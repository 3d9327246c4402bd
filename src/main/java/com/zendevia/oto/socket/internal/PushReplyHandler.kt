/*
 * Turns a push's status-and-message callback into resuming a suspended caller: the status and
 * message go into a PushReplyProvider, which is handed to SocketServerImpl's safeResume on the
 * held continuation.
 */
package com.zendevia.oto.socket.internal

import com.zendevia.internal.phoenixframework.Message
import com.zendevia.oto.socket.Reply
import kotlinx.coroutines.CancellableContinuation

private class PushReplyHandler(
    private val cc: CancellableContinuation<Reply>
) : (String, Message) -> Unit {

    override fun invoke(status: String, message: Message) {
        with(SocketServerImpl) { cc.safeResume(PushReplyProvider(status, message)) }
    }
}
