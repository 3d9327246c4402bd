/*
 * Socket-close callback. It logs a warning, records a chat_closed event with stream and user,
 * dispatches a disconnected event, and then asks the chat core to reconnect.
 */
package com.velsalin.library.chat

internal class OnSocketClosed(private val chat: ChatCoreImpl) : () -> Unit {
    override fun invoke() {
        chat.logger.w(SocketClosedLogMessage)
        chat.iEventCat?.logEvent("chat_closed", mapOf(
            Pair("streamId", chat.streamId),
            Pair("username", chat.username),
        ))
        chat.dispatchChatEvent(
            event = "custom_event_disconnected"
        )
        chat.checkAndTryReconnect()
    }
}
