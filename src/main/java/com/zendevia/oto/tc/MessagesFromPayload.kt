/*
 * Mapper that returns the message list held by a MessagesPayload, so a deserialized payload can
 * feed list consumers.
 */
package com.zendevia.oto.tc

import com.zendevia.oto.agent.internal.entity.Message
import com.zendevia.oto.agent.internal.entity.MessagesPayload

internal object MessagesFromPayload : (MessagesPayload) -> List<Message> {
    override fun invoke(payload: MessagesPayload): List<Message> {
        return payload.messages
    }
}
