/*
 * Returns a new MessageDecoder on each call, bound to the List<Any?> type captured by
 * ListTypeToken.
 */
package com.zendevia.oto.socket.internal

import com.zendevia.internal.phoenixframework.Message

internal object MessageDecoderProvider : () -> ((String) -> Message) {
    override fun invoke(): (String) -> Message {
        return MessageDecoder(ListTypeToken().type)
    }
}
