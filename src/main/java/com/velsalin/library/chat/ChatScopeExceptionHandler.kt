/*
 * Coroutine exception handler that logs uncaught failures to the "ChatCore" logger instead of
 * letting them propagate.
 */
package com.velsalin.library.chat

import com.velsalin.library.camera.util.logger.Logger
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * The key comes from the caller, so the handler takes effect only if the caller passes
 * CoroutineExceptionHandler.Key.
 */
private class ChatScopeExceptionHandler(key: CoroutineExceptionHandler.Key) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // The message is given as CoroutineErrorMessage, an object that yields "Coroutine error.".
        Logger.getLogger("ChatCore").e(exception, CoroutineErrorMessage)
    }
}
