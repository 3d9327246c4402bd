package com.velsalin.library.chat

/**
 * streamId and username are read when the text is built, not at construction.
 */
internal class SocketOpenedLog(
    private val chatCore: ChatCoreImpl,
    private val token: String,
) : () -> CharSequence {
    // The token itself is never written to the log, only whether one is present
    override fun invoke(): CharSequence =
        "Chat socket opened, streamId: ${chatCore.streamId}, username: ${chatCore.username}, token: ${if (token.isEmpty()) "<empty>" else "<hidden>"}"
}
