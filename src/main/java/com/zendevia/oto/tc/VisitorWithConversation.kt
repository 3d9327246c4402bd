/*
 * Visitor mapper that attaches the captured conversation to the incoming visitor; a null visitor
 * stays null and no visitor is created.
 */
package com.zendevia.oto.tc

import com.zendevia.oto.agent.internal.entity.Conversation
import com.zendevia.oto.agent.internal.entity.Visitor

internal class VisitorWithConversation(private val conversation: Conversation) : (Visitor?) -> Visitor? {
    override fun invoke(original: Visitor?): Visitor? {
        return original?.copy(conversation = conversation)
    }
}
