/*
 * Log text for a failed channel join, built from the Message's contentToString() output.
 */
package com.velsalin.library.chat

import com.zendevia.phoenixframework.Message

private class JoinErrorLog(
    private val message: Message,
) : () -> CharSequence {
    override fun invoke(): CharSequence {
        return "Join error: ${message.contentToString()}"
    }
}
