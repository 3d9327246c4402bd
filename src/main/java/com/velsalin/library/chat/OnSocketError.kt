/*
 * Socket-error callback. It logs the error together with the HTTP response, records two analytics
 * events, and dispatches an error event that carries the response's message and code.
 */
package com.velsalin.library.chat

import okhttp3.Response

internal class OnSocketError(private val chat: ChatCoreImpl) : (Throwable, Response?) -> Unit {
    override fun invoke(throwable: Throwable, response: Response?) {
        val errorMessage = "Chat socket error: $throwable, response: $response"
        chat.logger.e(errorMessage)
        chat.iEventCat?.logEvent("chat_error", mapOf(
            Pair("streamId", chat.streamId),
            Pair("username", chat.username),
        ))
        chat.iEventCat?.logEvent(ChatConnectError(errorMessage))
        chat.dispatchChatEvent(
            event = "custom_event_error",
            payload = mapOf(
                Pair("error_message", response?.message),
                Pair("error_code", response?.code),
            )
        )
    }
}
