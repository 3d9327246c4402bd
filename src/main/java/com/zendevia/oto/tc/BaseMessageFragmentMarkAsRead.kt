/*
 * Stateless action that offers MarkMessageAsRead to the given producer scope through trySend,
 * which never suspends.
 */
package com.zendevia.oto.tc

import kotlinx.coroutines.channels.ProducerScope

internal object BaseMessageFragmentMarkAsRead : (ProducerScope<IMessage.Action>) -> Unit {
    override fun invoke(scope: ProducerScope<IMessage.Action>) {
        scope.trySend(IMessage.Action.MarkMessageAsRead)
    }
}
