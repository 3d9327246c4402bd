/*
 * Predicate that accepts a wrapper whose wrapped receiver equals the given receiver, compared with
 * equals.
 */
package com.velsalin.library.chat

import com.velsalin.library.camera.framework.chat.model.ChatServer

internal class ReceiverMatches(
    private val receiver: ChatServer.EventReceiver<*>
) : (ReceiverWrapper<*>) -> Boolean {
    override fun invoke(it: ReceiverWrapper<*>): Boolean = it.receiver == receiver
}
