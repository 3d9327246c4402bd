/*
 * Fixed message for logging that the receiver executor has been shut down.
 */
package com.velsalin.library.chat

private object ExecutorShutdownMessage : () -> CharSequence {
    override fun invoke(): CharSequence = "The executor has been shutdown."
}
