/*
 * Serializes any outgoing value to JSON with the Gson instance shared through chatCore.
 */
package com.velsalin.library.chat

private class ChatMessageEncoder(private val chatCore: ChatCoreImpl) : (Any) -> String {
    override fun invoke(it: Any): String = chatCore.gson.toJson(it)
}
