/*
 * Adapts a plain suspend block into one that takes a CoroutineScope, by running the block and
 * ignoring the scope.
 */
package com.zendevia.oto.socket.internal

import kotlinx.coroutines.CoroutineScope

private class SocketScopeBlock(
    private val block: suspend () -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        block()
    }
}
