/*
 * Socket message callback that hands each received Message to chatCore.dispatchAsSocketMessage
 * without changing it.
 */
package com.velsalin.library.chat

import com.zendevia.phoenixframework.Message

private class OpenSocketMessageHandler(
    private val chatCore: ChatCoreImpl
) : (Message) -> Unit {
    override fun invoke(message: Message) {
        chatCore.dispatchAsSocketMessage(message)
    }
}
