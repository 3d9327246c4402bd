/*
 * Supplies a new coroutine scope bound to the main dispatcher on every invocation.
 */
package com.zendevia.oto.socket.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

internal object MainScopeProvider : () -> CoroutineScope {
    override fun invoke(): CoroutineScope = CoroutineScope(Dispatchers.Main)
}
