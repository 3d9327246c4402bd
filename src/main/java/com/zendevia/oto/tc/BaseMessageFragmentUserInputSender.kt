/*
 * Sends the current text as an UpdateUserInput action into the producer channel.
 */
package com.zendevia.oto.tc

import android.text.Editable
import kotlinx.coroutines.channels.ProducerScope

internal val BaseMessageFragmentUserInputSender: (ProducerScope<IMessage.Action>, Editable?) -> Unit =
    { afterTextChanged, message ->
        afterTextChanged.trySend(
            IMessage.Action.UpdateUserInput(
                input = message?.toString()?.trim().orEmpty()
            )
        )
    }
