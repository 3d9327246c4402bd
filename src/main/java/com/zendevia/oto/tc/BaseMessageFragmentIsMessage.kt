/*
 * Stateless predicate that is true only when an item is a Message.
 */
package com.zendevia.oto.tc

import com.zendevia.oto.agent.internal.entity.Message

internal object BaseMessageFragmentIsMessage : (Any) -> Boolean {
    override fun invoke(item: Any): Boolean {
        return item is Message
    }
}
