/*
 * Builds the log text for a custom event send that timed out.
 */
package com.velsalin.library.chat

internal class SendCustomEventTimeout(
    private val event: String
) : () -> CharSequence {
    override fun invoke(): CharSequence {
        return "Send custom event $event failed: timeout}"
    }
}
