/*
 * Suspending task that wraps one incoming channel message into a SocketMsg, keeping the tag given
 * at construction, and emits it on impl's messagesFlow.
 */
package com.zendevia.oto.socket.internal

import com.zendevia.internal.phoenixframework.Message
import com.zendevia.oto.socket.SocketMsg

private class DispatchMessageBlock(
    private val tag: Any,
    private val message: Message,
    private val impl: SocketServerImpl
) : suspend () -> Unit {
    override suspend fun invoke() {
        val msg = SocketMsg(
            tag,
            message.event,
            message.payload
        )
        // emit is a suspending call, so this block may wait here until the flow takes the value.
        impl.messagesFlow.emit(msg)
    }
}
