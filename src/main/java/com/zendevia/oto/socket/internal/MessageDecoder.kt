/*
 * Decodes one raw socket frame, a JSON array, into a Message by position. A non-string at index 0
 * becomes null, indexes 1 to 3 fall back to empty strings, and index 4 falls back to an empty map.
 */
package com.zendevia.oto.socket.internal

import com.zendevia.internal.phoenixframework.Message
import java.lang.reflect.Type

internal class MessageDecoder(
    private val type: Type
) : (String) -> Message {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(rawMessage: String): Message {
        val decoded = gson.fromJson<List<Any?>>(rawMessage, type)
        return Message(
            decoded[0] as? String,
            decoded[1] as? String ?: "",
            decoded[2] as? String ?: "",
            decoded[3] as? String ?: "",
            decoded[4] as? Map<String, Any> ?: emptyMap()
        )
    }
}
