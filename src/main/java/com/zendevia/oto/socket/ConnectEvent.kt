/*
 * Connection lifecycle events: opened, closed, or failed with a throwable, a numeric code and a
 * message.
 */
package com.zendevia.oto.socket

sealed interface ConnectEvent: SocketEvent {
    object Opened: ConnectEvent
    object Closed: ConnectEvent
    data class Error(val error: Throwable, val code: Int, val message: String): ConnectEvent
}
