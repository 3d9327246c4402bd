/*
 * Adapts the ChatServer contract onto a replaceable ChatCore by forwarding connection, receiver
 * registration, messaging and flow access to the current core. Each core is built from the
 * environment's chatUrl and the initializer's context. Its logger sends events to Logcat and
 * FirebaseReporter, and sends exceptions to the Firebase log provider. reset() clears receivers,
 * releases the core and builds a fresh one. The flow and isConnected getters read the core at
 * access time, so a Flow taken before a reset stays bound to the released core.
 */
package com.velsalin.library.chat

import android.os.Handler
import android.util.Log
import com.alibaba.android.arouter.facade.annotation.Route
import com.velsalin.envconfig.switcher.Env
import com.velsalin.library.camera.framework.ProviderLoader
import com.velsalin.library.camera.framework.R
import com.velsalin.library.camera.framework.chat.model.ChatServer
import com.velsalin.library.camera.framework.chat.model.SocketMessage
import com.velsalin.library.camera.framework.reporter.FirebaseReporter
import com.velsalin.library.camera.framework.reporter.IEventCat
import kotlinx.coroutines.flow.Flow
import java.lang.reflect.Type

@Route(path = RouteConstant.ROUTE_CHAT_SERVER)
class ChatServerImpl : ChatServer {

    /**
     * Only reset() reassigns this field; every delegating member reads it at call time, so calls
     * made after a reset reach the new core.
     */
    private var core: ChatCore = createChatCore()

    override val isConnected: Boolean
        get() = core.isConnected

    @Deprecated(
        "Use socketMessageFlow instead for better type safety and structure.",
        ReplaceWith("socketMessageFlow")
    )
    override val chatEventFlow: Flow<Map<String, Any>>
        get() = core.eventFlow

    override val messageFlow: Flow<SocketMessage>
        get() = core.socketMessageFlow

    private fun createChatCore(): ChatCore {
        // Read each time a core is built, so a reset picks up the chat URL of whichever
        // environment is currently selected.
        val chatUrl = Env.getEnv(R.attr.chatUrl)
        return ChatCoreImpl(ChatInitializer.INSTANCE.context, chatUrl, true).apply {
            setLogcat(object : IEventCat {
                override fun logEvent(event: String, params: Map<String, Any?>) {
                    Log.d("ChatServer", "logEvent: $event $params")
                    // Null parameter values become empty strings so the reporter gets String
                    // values only; for example {"id" to 5, "x" to null} becomes {"id" to "5", "x"
                    // to ""}.
                    val stringEvents = params.mapValues { it.value?.toString().orEmpty() }
                    FirebaseReporter.report(
                        event,
                        stringEvents
                    )
                }

                override fun logEvent(e: Exception) {
                    // When no provider is loaded the safe call skips reporting and the exception
                    // is dropped.
                    ProviderLoader.loadFirebaseLogProvider()?.readException(e)
                }
            })
        }
    }

    override fun connect(streamId: String, username: String, uuid: Int) {
        core.connect(streamId, username, uuid)
    }


    override fun <T> registerReceiver(
        event: String,
        typeOfT: Type,
        handler: Handler,
        receiver: ChatServer.EventReceiver<in T>,
    ) {
        core.registerReceiver(event, typeOfT, handler, receiver)
    }

    override fun unregisterReceiver(event: String, receiver: ChatServer.EventReceiver<*>) {
        core.unregisterReceiver(event, receiver)
    }

    override fun registerGlobalReceiver(handler: Handler, receiver: ChatServer.EventReceiver<in String>) {
        // Global receivers share the fixed event key "*****" with a String payload type;
        // unregisterGlobalReceiver passes the same key so the two calls match.
        registerReceiver("*****", String::class.java, handler, receiver)
    }

    override fun unregisterGlobalReceiver(receiver: ChatServer.EventReceiver<in String>) {
        unregisterReceiver("*****", receiver)
    }


    override fun removeReceivers(event: String) {
        core.removeReceivers(event)
    }

    override fun clearReceivers() {
        core.clearReceivers()
    }


    override fun sendChatMessage(text: String, onOk: (() -> Unit)?, onError: (() -> Unit)?) {
        core.sendChatMessage(text, onOk, onError)
    }


    override fun sentCustomEvent(
        event: String,
        payload: Map<String, Any?>,
        onOk: ((String) -> Unit)?,
        onError: ((String) -> Unit)?
    ) {
        core.sendCustomEvent(event, payload, onOk, onError)
    }

    override fun reset() {
        // Receivers are cleared before the core is released, and the new core starts with none, so
        // callers must register again after a reset.
        clearReceivers()
        core.release()
        core = createChatCore()
    }

}
