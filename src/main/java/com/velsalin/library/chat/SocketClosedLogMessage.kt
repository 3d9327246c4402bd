/*
 * Supplies the fixed warning text logged when the chat socket closes.
 */
package com.velsalin.library.chat

internal object SocketClosedLogMessage : () -> CharSequence{
    override fun invoke(): CharSequence = "Chat socket closed!"
}
