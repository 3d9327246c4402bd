/*
 * Builds the log text for a failed custom event send, including the event name and a dump of the
 * reply message.
 */
package com.velsalin.library.chat

import com.zendevia.phoenixframework.Message

internal class SendCustomEventFailed(
    private val event: String,
    private val message: Message
) : () -> CharSequence {
    override fun invoke(): CharSequence {
        return "Send custom event $event failed: $${message.contentToString()}"
    }
}
