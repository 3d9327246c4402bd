/*
 * Socket-open callback. It logs using the chat and token, records chat_opened, and dispatches a
 * connected event. Only after that does it call connectToChatServer.
 */
package com.velsalin.library.chat

internal class OnSocketOpened(
    private val chat: ChatCoreImpl,
    private val token: String
) : () -> Unit {
    override fun invoke() {
        chat.logger.v(SocketOpenedLog(chat, token))
        chat.iEventCat?.logEvent("chat_opened", mapOf(
            Pair("streamId", chat.streamId),
            Pair("username", chat.username),
        ))
        chat.dispatchChatEvent(
            event = "custom_event_connected"
        )
        chat.connectToChatServer()
    }
}
