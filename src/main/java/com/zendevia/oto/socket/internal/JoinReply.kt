/*
 * Deferred builder that turns a join status and message into a Reply holding only the status and
 * payload.
 */
package com.zendevia.oto.socket.internal

import com.zendevia.internal.phoenixframework.Message
import com.zendevia.oto.socket.Reply

internal class JoinReply(
    private val status: String,
    private val message: Message
) : () -> Reply {
    override fun invoke(): Reply {
        return Reply(status, message.payload)
    }
}
