/*
 * Receives string chat events and registers or unregisters itself as a global receiver on the
 * ChatServer looked up through ARouter; each bind should be paired with an unbind.
 */
package com.velsalin.camera.interfaces

import com.alibaba.android.arouter.launcher.ARouter
import com.velsalin.library.camera.framework.chat.model.ChatServer

interface ChatEventListener : ChatServer.EventReceiver<String> {

    fun bind() {
        ARouter.getInstance()
            .navigation(ChatServer::class.java)
            .registerGlobalReceiver(receiver = this)
    }

    fun unbind() {
        ARouter.getInstance()
            .navigation(ChatServer::class.java)
            .unregisterGlobalReceiver(this)
    }
}
