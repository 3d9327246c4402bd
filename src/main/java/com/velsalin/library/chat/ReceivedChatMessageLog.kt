/*
 * Log text for an incoming chat Message, built from its contentToString() when the object is
 * invoked.
 */
package com.velsalin.library.chat

import com.zendevia.phoenixframework.Message

private class ReceivedChatMessageLog(
    private val message: Message,
) : () -> CharSequence {
    override fun invoke(): CharSequence {
        return "Received chat message: ${message.contentToString()}"
    }
}
