/*
 * Fixed log text returned each time a reconnect attempt is logged.
 */
package com.velsalin.library.chat

private object ReconnectLogMessage : () -> CharSequence {
    override fun invoke(): CharSequence = "try reconnecting..."
}
