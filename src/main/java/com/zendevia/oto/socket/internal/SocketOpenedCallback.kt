/*
 * Open handler bound to one socket. It logs at info level only when impl.loggable is set, then
 * reports ConnectEvent.Opened for that socket through impl.dispatchEvent.
 */
package com.zendevia.oto.socket.internal

import android.util.Log
import com.zendevia.internal.phoenixframework.Socket
import com.zendevia.oto.socket.ConnectEvent

internal class SocketOpenedCallback(
    private val impl: SocketServerImpl,
    private val socket: Socket
) : () -> Unit {
    override fun invoke() {
        if (impl.loggable) {
            Log.i("SocketServer", "Socket opened")
        }
        impl.dispatchEvent(socket, ConnectEvent.Opened)
    }
}
