/*
 * Removes every wrapper under one event whose receiver equals the given one. An unknown event is
 * ignored, and the event's entry stays in the map even when its list becomes empty.
 */
package com.velsalin.library.chat

import com.velsalin.library.camera.framework.chat.model.ChatServer

internal class UnregisterReceiverAction(
    private val event: String,
    private val receiver: ChatServer.EventReceiver<*>
) : (MutableMap<String, MutableCollection<ReceiverWrapper<*>>>) -> Unit {
    override fun invoke(receivers: MutableMap<String, MutableCollection<ReceiverWrapper<*>>>) {
        receivers[event]?.remove(ReceiverMatches(receiver))
    }
}
