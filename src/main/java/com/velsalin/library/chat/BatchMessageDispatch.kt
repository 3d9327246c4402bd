/*
 * Sends a whole list of chat messages to the receivers registered under the "BatchMessage" event
 * name, in one call per receiver.
 */
package com.velsalin.library.chat

import com.velsalin.library.chat.bean.ChatMessage

internal class BatchMessageDispatch(
    private val messages: List<ChatMessage>,
    private val chatCore: ChatCoreImpl,
) : (MutableMap<String, Collection<ReceiverWrapper<*>>>) -> Unit {
    /**
     * The map argument is not used; receivers are read from chatCore.receivers.
     */
    override fun invoke(map: MutableMap<String, Collection<ReceiverWrapper<*>>>) {
        // An empty batch does nothing, so receivers never see an empty list.
        if (messages.isEmpty()) return

        val eventName = "BatchMessage"

        // dispatch to listener directly
        chatCore.receivers[eventName]?.forEach {
            it.dispatchMessage(eventName, messages)
        }
    }
}
