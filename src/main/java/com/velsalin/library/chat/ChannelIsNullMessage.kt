/*
 * Supplies the fixed log text used when a chat channel is null.
 */
package com.velsalin.library.chat

internal object ChannelIsNullMessage : () -> CharSequence {
    override fun invoke(): CharSequence = "channel is null!"
}
