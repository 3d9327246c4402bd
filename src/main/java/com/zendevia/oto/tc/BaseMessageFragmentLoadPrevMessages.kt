/*
 * Requests older history: the first Message found in the fragment's items becomes the anchor of a
 * LoadPrevMessages action sent into the scope, and nothing is sent if none exists.
 */
package com.zendevia.oto.tc

import com.zendevia.oto.agent.internal.entity.Message
import kotlinx.coroutines.channels.ProducerScope

internal class BaseMessageFragmentLoadPrevMessages(
    private val fragment: BaseMessageFragment<*>,
    private val scope: ProducerScope<IMessage.Action>,
) : () -> Unit {
    override fun invoke() {
        (fragment.items.findFirst(BaseMessageFragmentIsMessage) as? Message)?.let { message ->
            scope.trySend(IMessage.Action.LoadPrevMessages(message))
        }
    }
}
