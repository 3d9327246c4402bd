/*
 * Builds a new Reply.Error on each call, with a single "reason" entry marking a repeated channel
 * join.
 */
package com.zendevia.oto.socket.internal

import com.zendevia.oto.socket.Reply

internal object AlreadyJoinedReply : () -> Reply.Error {
    override fun invoke(): Reply.Error {
        return Reply.Error(
            mapOf("reason" to "YOU_HAVE_ALREADY_JOINED_THIS_CHANNEL")
        )
    }
}
