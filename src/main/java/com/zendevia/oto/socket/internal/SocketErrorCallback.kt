/*
 * Error handler bound to one socket that turns a failure and an optional HTTP response into a
 * ConnectEvent.Error, logging it first when impl.loggable is set.
 */
package com.zendevia.oto.socket.internal

import android.util.Log
import com.zendevia.internal.phoenixframework.Socket
import com.zendevia.oto.socket.ConnectEvent
import okhttp3.Response

internal class SocketErrorCallback(
    private val impl: SocketServerImpl,
    private val socket: Socket
) : (Throwable, Response?) -> Unit {
    override fun invoke(throwable: Throwable, response: Response?) {
        // Without a response, the code becomes -1 and the message becomes "unknown", so the event
        // can still be built. For example, a null response gives Error(throwable, -1, "unknown").
        val errorCode = response?.code ?: -1
        val errorMessage = response?.message ?: "unknown"
        if (impl.loggable) {
            Log.e("SocketServer", "Socket error: code=$errorCode, message=$errorMessage\n\terror=$throwable")
        }
        impl.dispatchEvent(socket, ConnectEvent.Error(throwable, errorCode, errorMessage))
    }
}
