/*
 * Sends RemoveSendFile into the given producer channel each time it is called.
 */
package com.zendevia.oto.tc

import kotlinx.coroutines.channels.ProducerScope

internal val BaseMessageFragmentRemoveSendFileSender:
        (ProducerScope<IMessage.Action>) -> Unit = { doOnClick ->
            doOnClick.trySend(IMessage.Action.RemoveSendFile)
        }
