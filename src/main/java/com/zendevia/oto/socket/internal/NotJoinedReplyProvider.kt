/*
 * Builds a new error reply whose payload carries one reason key marking the channel as not joined.
 */
package com.zendevia.oto.socket.internal

import com.zendevia.oto.socket.Reply

internal object NotJoinedReplyProvider : () -> Reply.Error {
    override fun invoke(): Reply.Error = Reply.Error(
        payload = mapOf(
            "reason" to "YOU_HAVE_NOT_JOINED_THIS_CHANNEL_YET"
        )
    )
}
