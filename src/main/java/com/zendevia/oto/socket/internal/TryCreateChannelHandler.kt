/*
 * Per-channel message hook: it logs each incoming message under its tag when logging is enabled,
 * passes the message with the channel's socket and tag to SocketServerImpl.dispatchMessage, then
 * returns the same message object to the caller.
 */
package com.zendevia.oto.socket.internal

import android.util.Log
import com.zendevia.internal.phoenixframework.Channel
import com.zendevia.internal.phoenixframework.Message
import com.zendevia.internal.phoenixframework.socket

private class TryCreateChannelHandler(
    private val impl: SocketServerImpl,
    private val channel: Channel,
    private val tag: Any
) : (Message) -> Message {

    override fun invoke(msg: Message): Message = msg.also {
        if (impl.loggable) Log.v("SocketServer", "Channel($tag) message: $msg")
        impl.dispatchMessage(channel.socket, tag, msg)
    }
}
