/*
 * Forwards each action passed to it into the producer channel without suspending.
 */
package com.zendevia.oto.tc

import kotlinx.coroutines.channels.ProducerScope

internal class BaseMessageFragmentActionSender(
    private val receiver: ProducerScope<IMessage.Action>
) : (IMessage.Action) -> Unit {
    override fun invoke(action: IMessage.Action) {
        receiver.trySend(action)
    }
}
