/*
 * Turns a push status and channel message into a Reply, keeping the status and reusing the message
 * payload as is.
 */
package com.zendevia.oto.socket.internal

import com.zendevia.internal.phoenixframework.Message
import com.zendevia.oto.socket.Reply

internal class PushReplyProvider(
    private val status: String,
    private val message: Message
) : () -> Reply {

    override fun invoke(): Reply = Reply(
        status = status,
        payload = message.payload
    )
}
