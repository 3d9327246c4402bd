/*
 * Close handler bound to one socket. It logs a warning only when impl.loggable is set, then always
 * reports ConnectEvent.Closed for that socket through impl.dispatchEvent.
 */
package com.zendevia.oto.socket.internal

import android.util.Log
import com.zendevia.internal.phoenixframework.Socket
import com.zendevia.oto.socket.ConnectEvent

internal class SocketClosedCallback(
    private val impl: SocketServerImpl,
    private val socket: Socket
) : () -> Unit {
    override fun invoke() {
        if (impl.loggable) {
            Log.w("SocketServer", "Socket closed")
        }
        impl.dispatchEvent(socket, ConnectEvent.Closed)
    }
}
