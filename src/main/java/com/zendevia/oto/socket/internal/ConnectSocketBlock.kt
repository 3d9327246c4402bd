/*
 * Coroutine block that connects the socket held by impl and does nothing with the given scope.
 */
package com.zendevia.oto.socket.internal

import kotlinx.coroutines.CoroutineScope

private class ConnectSocketBlock(
    private val impl: SocketServerImpl
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        impl.requireSocket.connect()
    }
}
