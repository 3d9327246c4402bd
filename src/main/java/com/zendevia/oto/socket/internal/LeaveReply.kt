/*
 * Deferred builder, parallel to JoinReply for leaves, that keeps the message's status and payload
 * and drops the other fields.
 */
package com.zendevia.oto.socket.internal

import com.zendevia.internal.phoenixframework.Message
import com.zendevia.oto.socket.Reply

internal class LeaveReply(
    private val status: String,
    private val message: Message
) : () -> Reply {
    override fun invoke(): Reply {
        return Reply(status, message.payload)
    }
}
