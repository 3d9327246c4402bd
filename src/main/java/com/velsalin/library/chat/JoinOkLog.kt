/*
 * Log text for a successful channel join, built from contentToString() on the reply.
 */
package com.velsalin.library.chat

import com.zendevia.phoenixframework.Message

private class JoinOkLog(
    private val message: Message
) : () -> CharSequence {
    override fun invoke(): CharSequence {
        return "Join ok: ${message.contentToString()}"
    }
}
