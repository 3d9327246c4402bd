/*
 * Pairs a chat event name with its payload type, a Handler and a receiver, and turns incoming
 * payloads into the receiver's type. dispatch parses a JSON string and posts onReceive to the
 * handler's thread. dispatchMessage hands an already built ChatMessage list to the receiver on the
 * calling thread. Failures in either method are logged, not thrown.
 */
package com.velsalin.library.chat

import android.os.Handler
import com.velsalin.library.camera.framework.chat.model.ChatServer
import com.velsalin.library.camera.util.logger.Logger
import com.velsalin.library.chat.bean.ChatMessage
import java.lang.reflect.Type

/**
 * 包装接收者
 */
class ReceiverWrapper<T> constructor(
    val event: String,
    private val typeOfT: Type,
    private val handler: Handler,
    receiver: ChatServer.EventReceiver<in T>
) {
    /**
     * The unchecked cast lets dispatch call the receiver with T. It is not checked at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    val receiver: ChatServer.EventReceiver<T> = receiver as ChatServer.EventReceiver<T>

    /**
     * 分发
     */
    @Suppress("UNCHECKED_CAST")
    fun dispatch(event: String, json: String) {
        try {
            // EventReceiver2 parses the payload itself. A String type gets the raw JSON, and any
            // other type goes through GSON.
            val data = when (receiver) {
                is ChatServer.EventReceiver2 -> receiver.convert(typeOfT, json)
                else ->
                    if (typeOfT == String::class.java) {
                        json
                    } else {
                        GSON.fromJson<T>(json, typeOfT)
                    }
            }
            // Only parsing falls inside this try, because onReceive runs later on the handler's
            // thread.
            handler.post { receiver.onReceive(event, data as T) }
        } catch (e: Throwable) {
            Logger.default.e { "dispatch failed, event: $event, json: $json, error: $e" }
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun dispatchMessage(event: String, data: List<ChatMessage>) {
        try {
            receiver.onReceive(event, data as T)
        } catch (e: Throwable) {
            Logger.default.e { "dispatch failed, event: $event, data: $data, error: $e" }
        }
    }

}
