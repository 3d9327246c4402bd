/*
 * Declares the chat connection contract, exposed as an ARouter IProvider. connect takes a stream
 * id, a user name and a numeric uuid. Per-event receivers are registered with a reflection Type
 * that fixes their payload type, and global receivers get raw String payloads; each kind is
 * delivered through a Handler. Outgoing chat text and custom events report back through optional
 * callbacks, and incoming traffic is also exposed as flows.
 */
package com.velsalin.library.camera.framework.chat.model

import android.content.Context
import android.os.Handler
import com.alibaba.android.arouter.facade.template.IProvider
import java.lang.reflect.Type
import kotlinx.coroutines.flow.Flow
import retrofit2.Response

interface ChatServer : IProvider {
    /**
     * 与聊天服务器连接
     * */
    fun connect(streamId: String, username: String, uuid: Int)

    /**
     * 清除监听
     * */
    fun reset()

    /**
     * 注册回调
     * @param typeOfT 保证[T]类型安全
     * */
    fun <T> registerReceiver(
        event: String,
        typeOfT: Type,
        handler: Handler = mainHandler,
        receiver: EventReceiver<in T>
    )

    /**
     * 注册一个全局回调
     * */
    fun registerGlobalReceiver(handler: Handler = mainHandler, receiver: EventReceiver<in String>)

    /**
     * 移除全局回调
     * */
    fun unregisterGlobalReceiver(receiver: EventReceiver<in String>)

    fun removeReceivers(event: String)

    fun clearReceivers()

    /**
     * 取消注册回调
     * 需要和[registerReceiver]对称
     * */
    fun unregisterReceiver(event: String, receiver: EventReceiver<*>)

    /**
     * 发送聊天消息
     * */
    fun sendChatMessage(
        text: String,
        onOk: (() -> Unit)? = null,
        onError: (() -> Unit)? = null
    )

    /**
     * 发送事件消息：
     */
    fun sentCustomEvent(
        event: String,
        payload: Map<String, *>,
        onOk: ((String) -> Unit)? = null,
        onError: ((String) -> Unit)? = null
    )

    val isConnected: Boolean
    val messageFlow: Flow<SocketMessage>
    val chatEventFlow: Flow<Map<String, Any>>
    /**
     * Empty default, so implementations satisfy IProvider's init without writing one.
     */
    override fun init(context: Context) {}

    /**
     * Declared as a fun interface so a Kotlin lambda can stand in for it, as bindGlobal does.
     */
    fun interface EventReceiver<T> {
        fun onReceive(event: String, payload: T)
    }

    interface EventReceiver2<T> : EventReceiver<T> {
        fun convert(typeOfT: Type, json: String): T
    }

    interface PushCallback {
        fun onOk() {}
        fun onError() {}
    }

    interface ResponseCallback {
        fun onResponse(response: Response<String>)
        fun onFailure(reason: Throwable)
    }

    interface PushResponseCallback {
        fun onOk(payload: String) {}
        fun onError(payload: String) {

        }
    }

    /**
     * The bound references callback::onOk and callback::onError adapt the interface to the lambda
     * overload; where they are not overridden, the defaults do nothing.
     */
    fun sendChatMessage(text: String, callback: PushCallback) =
        sendChatMessage(text, callback::onOk, callback::onError)

    /**
     * Forwards to sentCustomEvent, which passes the response payload string to the callback.
     */
    fun sendCustomEvent(event: String, payload: Map<String, *>, callback: PushResponseCallback) =
        sentCustomEvent(event, payload, callback::onOk, callback::onError)
}
