package com.velsalin.library.chat

import android.os.Handler
import com.velsalin.library.camera.framework.chat.model.ChatServer
import com.velsalin.library.camera.framework.chat.model.SocketMessage
import com.velsalin.library.camera.framework.reporter.IEventCat
import java.lang.reflect.Type
import kotlin.ReplaceWith
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow

/**
 * Maybe it's good to alter the name to ChatManager or something.
 *
 */
interface ChatCore {

    fun connect(streamId: String, username: String, uid: Int)
    fun setLogcat(logcat: IEventCat)

    val isConnected: Boolean

    /**
     * Send any back end supported event
     */
    fun sendCustomEvent(event: String, payload: Map<String, Any?>, onOk: ((String) -> Unit)? = null, onError: ((String) -> Unit)? = null)

    /**
     * Send a chat message
     */
    fun sendChatMessage(text:String, onOk: (() -> Unit)? = null, onError: (() -> Unit)? = null)

    /**
     * Register receiver to receive a back end message
     */
    fun <T> registerReceiver(
        event: String,
        typeOfT: Type,
        handler: Handler,
        receiver: ChatServer.EventReceiver<in T>
    )

    /**
     * Drops all receivers for this event, whereas unregisterReceiver removes just the one given
     * and clearReceivers empties every event.
     */
    fun removeReceivers(event: String)
    fun clearReceivers()
    fun unregisterReceiver(event: String, receiver: ChatServer.EventReceiver<*>)

    fun disconnect()

    /**
     * Central point to collect WebSocket messages as SocketMessage objects.
     * Prefer using this over eventFlow for better type safety and structure.
     */
    val socketMessageFlow: Flow<SocketMessage>

    /**
     * Deprecated: central point to collect WebSocket messages as maps.
     *
     * @deprecated Use [socketMessageFlow] instead for better type safety and structure.
     */
    @Deprecated("Use socketMessageFlow instead for better type safety and structure.", ReplaceWith("socketMessageFlow"))
    val eventFlow: SharedFlow<Map<String, Any>>

    /**
     * Default teardown drops every registered receiver before the connection closes. An override
     * replaces both steps, so it must clear receivers and disconnect itself.
     */
    fun release() {
        clearReceivers()
        disconnect()
    }
}
