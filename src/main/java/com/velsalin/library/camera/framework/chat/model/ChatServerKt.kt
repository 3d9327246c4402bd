/*
 * Adds reified helpers that turn a Kotlin type argument into a Gson Type for registerReceiver. The
 * bind variants hand the receiver to a lifecycle observer, which registers it on ON_CREATE and
 * unregisters it on ON_DESTROY. Lambda overloads wrap a (T) -> Unit or (String) -> Unit in an
 * EventReceiver that drops the event name, then forward to the receiver overloads.
 */
@file:JvmName("ChatServerKt")

package com.velsalin.library.camera.framework.chat.model

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import com.google.gson.reflect.TypeToken

/**
 * Default for every handler parameter here and in ChatServer; it is bound to the main Looper.
 */
val mainHandler = Handler(Looper.getMainLooper())

/**
 * The wrapper object is not returned, so the caller keeps no reference to pass to
 * unregisterReceiver.
 */
inline fun <reified T> ChatServer.register(
    event: String,
    handler: Handler = mainHandler,
    noinline receiver: (T) -> Unit,
) =
    register(event, handler, object : ChatServer.EventReceiver<T> {
        override fun onReceive(event: String, payload: T) {
            receiver(payload)
        }
    })

inline fun <reified T> ChatServer.register(
    event: String,
    handler: Handler = mainHandler,
    receiver: ChatServer.EventReceiver<in T>
) {
    // The anonymous TypeToken subclass keeps the full generic arguments, so register<List<Msg>>
    // yields List<Msg> rather than the raw List.
    registerReceiver(event, object : TypeToken<T>() {}.type, handler, receiver)
}

/**
 * 默认[handler]为主线程
 * */
inline fun <reified T> ChatServer.bind(
    owner: LifecycleOwner,
    event: String,
    handler: Handler = mainHandler,
    noinline receiver: (T) -> Unit,
) =
    bind(owner, event, handler, object : ChatServer.EventReceiver<T> {
        override fun onReceive(event: String, payload: T) {
            receiver(payload)
        }
    })

/**
 * @param handler 默认在主线程
 */
inline fun <reified T> ChatServer.bind(
    owner: LifecycleOwner,
    event: String,
    handler: Handler = mainHandler,
    receiver: ChatServer.EventReceiver<in T>
) {
    // 如果是Fragment改成使用viewLifecycleOwner
    val lifecycleOwner = if (owner is Fragment) owner.viewLifecycleOwner else owner
    val lifecycleReceiverWrapper = LifecycleReceiverWrapper(
        this,
        lifecycleOwner,
        event,
        object : TypeToken<T>() {}.type,
        handler,
        receiver
    )
    // addObserver replays events up to the current state, so an owner that is already created
    // registers at once, while a destroyed owner never registers.
    lifecycleOwner.lifecycle.addObserver(lifecycleReceiverWrapper)
}

fun ChatServer.bindGlobal(
    owner: LifecycleOwner,
    handler: Handler = mainHandler,
    receiver: (String) -> Unit
) =
    bindGlobal(owner, handler, ChatServer.EventReceiver { _, payload -> receiver(payload) })

/**
 * @param handler 默认在主线程
 */
fun ChatServer.bindGlobal(
    owner: LifecycleOwner,
    handler: Handler = mainHandler,
    receiver: ChatServer.EventReceiver<in String>
) {
    // 如果是Fragment改成使用viewLifecycleOwner
    val lifecycleOwner = if (owner is Fragment) owner.viewLifecycleOwner else owner
    val lifecycleReceiverWrapper = LifecycleGlobalReceiverWrapper(
        this,
        lifecycleOwner,
        handler,
        receiver
    )
    lifecycleOwner.lifecycle.addObserver(lifecycleReceiverWrapper)
}
