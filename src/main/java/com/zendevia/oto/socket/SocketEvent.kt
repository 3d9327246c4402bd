/*
 * A sealed marker for socket events, such as ConnectEvent, JoinEvent and LeaveEvent.
 */
package com.zendevia.oto.socket

sealed interface SocketEvent
