/*
 * Returns the reconnect wait: 2000 ms while a reconnect is already in progress, otherwise 1000 ms,
 * whatever the attempt count.
 */
package com.velsalin.library.chat

internal class ReconnectDelay(
    private val chat: ChatCoreImpl
) : (Int) -> Long {
    override fun invoke(times: Int): Long {
        if (chat.isReconnecting.get()) return 2000
        return 1000
    }
}
