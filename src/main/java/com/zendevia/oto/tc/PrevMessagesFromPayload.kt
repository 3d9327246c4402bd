/*
 * Mapper that returns a MessagesPayload's messages; its body matches MessagesFromPayload, and only
 * the type identity differs.
 */
package com.zendevia.oto.tc

import com.zendevia.oto.agent.internal.entity.Message
import com.zendevia.oto.agent.internal.entity.MessagesPayload

internal object PrevMessagesFromPayload : (MessagesPayload) -> List<Message> {
    override fun invoke(payload: MessagesPayload): List<Message> {
        return payload.messages
    }
}
