/*
 * Ties one named-event receiver to a LifecycleOwner. On ON_CREATE it registers the receiver with
 * its event name, payload Type and Handler, and on ON_DESTROY it unregisters the receiver and
 * detaches this observer.
 */
package com.velsalin.library.camera.framework.chat.model

import android.os.Handler
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import java.lang.reflect.Type

/**
 * 绑定组件后利用生命周期自动注册/取消注册回调
 * */
class LifecycleReceiverWrapper<T>(
    private val chatServer: ChatServer,
    private val owner: LifecycleOwner,
    private val eventName: String,
    private val typeOfT: Type,
    private val handler: Handler,
    private val receiver: ChatServer.EventReceiver<in T>
) : LifecycleEventObserver {
    /**
     * [Lifecycle.Event.ON_DESTROY]的时候会自动移除[receiver]
     * */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_CREATE -> {
                chatServer.registerReceiver(
                    eventName,
                    typeOfT,
                    handler,
                    receiver
                )
            }
            Lifecycle.Event.ON_DESTROY -> {
                // Uses the same eventName and receiver instance as the ON_CREATE registration,
                // keeping the symmetry that unregisterReceiver asks for.
                chatServer.unregisterReceiver(eventName, receiver)
                // 此时[owner]肯定不是个FragmentView, 所以直接remove
                owner.lifecycle.removeObserver(this)
            }
            else -> {}
        }
    }
}
