package com.velsalin.library.chat

private class ConnectFailedLog(
    private val chatCore: ChatCoreImpl,
    private val accessToken: String,
) : () -> CharSequence {
    /**
     * isConnected is read when the text is built, not at construction.
     */
    override fun invoke(): CharSequence {
        // The token itself is never written to the log, only whether one is present
        return "try connect failed: isConnected=${chatCore.isConnected}, accessToken=${if (accessToken.isEmpty()) "<empty>" else "<hidden>"}"
    }
}
