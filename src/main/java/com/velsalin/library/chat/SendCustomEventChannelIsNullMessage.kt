/*
 * Supplies the fixed log text used when sending a custom event finds a null channel.
 */
package com.velsalin.library.chat

internal object SendCustomEventChannelIsNullMessage : () -> CharSequence {
    override fun invoke(): CharSequence = "channel is null!"
}
