/*
 * Defines the client contract for a socket that keys channels by a caller-chosen tag. Callers set
 * it up with a URL and a string-returning provider, connect, join channels by tag and topic, push
 * messages, and watch events and messages as flows. Because it is Closeable, it can be released
 * with use.
 */
package com.zendevia.oto.socket

import com.zendevia.oto.socket.internal.SocketServerImpl
import java.io.Closeable
import kotlinx.coroutines.flow.Flow

interface SocketServer : Closeable {
    fun setup(url: String, provider: () -> String?)
    val allTags: Set<Any>

    fun isChannelExist(tag: Any): Boolean
    fun isConnectedOrConnecting(): Boolean
    fun isChannelJoined(tag: Any): Boolean
    fun isChannelJoinedOrJoining(tag: Any): Boolean

    fun channelTopic(tag: Any): String?

    val events: Flow<SocketEvent>
    val messages: Flow<SocketMsg>
    var loggable: Boolean

    suspend fun connect()
    suspend fun disconnect()

    /**
     * The payload is supplied as a closure that defaults to an empty map, rather than as a
     * ready-made map.
     */
    suspend fun joinChannel(tag: Any, topic: String, payloadClosure: () -> Map<String, Any> = { emptyMap() }): Flow<SocketMsg>
    suspend fun joinChannel2(tag: Any, topic: String, payloadClosure: () -> Map<String, Any> = { emptyMap() }): com.zendevia.oto.socket.Reply
    suspend fun leaveChannel(tag: Any)
    suspend fun leaveChannel2(tag: Any): com.zendevia.oto.socket.Reply

    fun push(msg: SocketMsg)

    suspend fun push2(msg: SocketMsg): com.zendevia.oto.socket.Reply

    companion object {
        /**
         * This lets callers write SocketServer() as a constructor, and each call builds a new
         * SocketServerImpl.
         */
        operator fun invoke(): SocketServer = SocketServerImpl()
    }
}
