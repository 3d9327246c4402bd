/*
 * Groups events by connection state; only Disconnected or an Error with CODE_CONNECTION_FAILED
 * calls for a reconnect.
 */
package com.velsalin.broadcast.core

fun BroadcastEvent.isConnectedOrConnecting() = this is BroadcastEvent.Connected
        || this is BroadcastEvent.Connecting

fun BroadcastEvent.needReconnect() = this is BroadcastEvent.Disconnected
        || (this is BroadcastEvent.Error && this.code == BroadcastEvent.Error.CODE_CONNECTION_FAILED)
