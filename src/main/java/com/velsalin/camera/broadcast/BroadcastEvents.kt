/*
 * Attaches a ChatServer event receiver to a lifecycle by wrapping it in a
 * LifecycleReceiverWrapper, which is added as an observer of the chosen lifecycle.
 */
package com.velsalin.camera.broadcast

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import com.google.gson.reflect.TypeToken
import com.velsalin.library.camera.framework.chat.model.ChatServer
import com.velsalin.library.camera.framework.chat.model.LifecycleReceiverWrapper
import com.velsalin.library.camera.framework.chat.model.mainHandler

/**
 * Registers [receiver] for its event, tied to the lifecycle of [owner]
 * (the view lifecycle when [owner] is a fragment).
 */
inline fun <reified T> ChatServer.bind(owner: LifecycleOwner, receiver: CustomEventReceiver2<T>) {
    receiver.let {
        val eventType = it.event
        val mainHandler = mainHandler
        // Fragments use their view lifecycle, so this must run while the view exists;
        // viewLifecycleOwner throws otherwise.
        val lifecycleOwner = if (owner is Fragment) {
            owner.viewLifecycleOwner
        } else {
            owner
        }
        // The reified T lets the anonymous TypeToken keep the full generic type, such as
        // List<String>, for the wrapper.
        val kType = object : TypeToken<T>() {}.type
            LifecycleReceiverWrapper(
                this,
                lifecycleOwner,
                eventType,
                kType,
                mainHandler,
                receiver as ChatServer.EventReceiver<T>
            ).let { receiverWrapper ->
            lifecycleOwner.lifecycle.addObserver(receiverWrapper)
        }
    }
}
