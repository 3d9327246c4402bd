/*
 * Ignores the changed text and sends AgentIsTyping into the channel on every call.
 */
package com.zendevia.oto.tc

import kotlinx.coroutines.channels.ProducerScope

internal val BaseMessageFragmentAgentIsTypingSender:
        (ProducerScope<IMessage.Action>, CharSequence?) -> Unit = { onTextChanged, _ ->
            onTextChanged.trySend(IMessage.Action.AgentIsTyping)
        }
