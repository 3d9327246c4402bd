package com.zendevia.oto.tc

import com.zendevia.oto.agent.internal.entity.Message

internal object BaseMessageFragmentIsMessage : (Any) -> Boolean {
    /**
     * Checks the type only; every item that is not a Message is skipped.
     */
    override fun invoke(it: Any): Boolean {
        return it is Message
    }
}
