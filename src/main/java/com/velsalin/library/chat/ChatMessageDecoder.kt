/*
 * Turns one raw socket frame into a Message by parsing it with the shared Gson as a JSON array.
 */
package com.velsalin.library.chat

import com.zendevia.phoenixframework.Message
import java.lang.reflect.Type

private class ChatMessageDecoder(private val chatCore: ChatCoreImpl, private val type: Type) : (String) -> Message {
    override fun invoke(rawMessage: String): Message {
        // The frame must parse to a list of at least five elements, or the indexing below throws.
        val decoded = chatCore.gson.fromJson(rawMessage, type) as List<*>
        // Only the first element may stay null; the next three default to "" and the fifth to an
        // empty map when missing or mistyped, so [null, 5, "t", "e", {}] gives ref "".
        return Message(
            decoded[0] as? String,
            decoded[1] as? String ?: "",
            decoded[2] as? String ?: "",
            decoded[3] as? String ?: "",
            decoded[4] as? Map<String, Any> ?: emptyMap()
        )
    }
}
