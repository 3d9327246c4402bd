/*
 * Fixed message text returned each time it is invoked, used when logging coroutine failures.
 */
package com.velsalin.library.chat

internal object CoroutineErrorMessage : () -> CharSequence {
    override fun invoke(): CharSequence = "Coroutine error."
}
