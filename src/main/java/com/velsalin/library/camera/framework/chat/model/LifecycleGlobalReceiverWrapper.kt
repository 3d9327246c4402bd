/*
 * Ties a global String receiver to a LifecycleOwner. On ON_CREATE it registers the receiver with
 * the ChatServer, on ON_DESTROY it unregisters it and detaches this observer, and it ignores all
 * other events.
 */
package com.velsalin.library.camera.framework.chat.model

import android.os.Handler
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * 绑定组件后利用生命周期自动注册/取消注册回调
 * */
class LifecycleGlobalReceiverWrapper(
    private val chatServer: ChatServer,
    private val owner: LifecycleOwner,
    private val handler: Handler,
    private val receiver: ChatServer.EventReceiver<in String>
) : LifecycleEventObserver {
    /**
     * [Lifecycle.Event.ON_DESTROY]的时候会自动移除[receiver]
     * */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_CREATE -> {
                chatServer.registerGlobalReceiver(
                    handler,
                    receiver
                )
            }
            // Removing itself here lets the owner drop this observer, and with it the references
            // to chatServer and receiver.
            Lifecycle.Event.ON_DESTROY -> {
                chatServer.unregisterGlobalReceiver(receiver)
                // 此时[owner]肯定不是个FragmentView, 所以直接remove
                owner.lifecycle.removeObserver(this)
            }
            else -> {}
        }
    }
}
