/*
 * Mapper that extracts the Conversation carried in a ConversationPayload, for places expecting a
 * payload-to-conversation function.
 */
package com.zendevia.oto.tc

import com.zendevia.oto.agent.internal.entity.Conversation
import com.zendevia.oto.agent.internal.entity.ConversationPayload

internal object ConversationFromPayload : (ConversationPayload) -> Conversation {
    override fun invoke(payload: ConversationPayload): Conversation {
        return payload.conversation
    }
}
