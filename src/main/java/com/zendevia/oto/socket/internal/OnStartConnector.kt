package com.zendevia.oto.socket.internal

// Reconnects on start only when a socket exists and setup already ran.
private suspend fun connectIfReady(impl: SocketServerImpl) {
    if (impl.socket != null && impl.alreadySetup) {
        impl.connectSocket()
    }
}
