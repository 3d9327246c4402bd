/*
 * Supplies the ChatServer on demand by asking the shared ARouter instance to navigate to that
 * interface.
 */
package com.velsalin.camera.broadcast

import com.alibaba.android.arouter.launcher.ARouter
import com.velsalin.library.camera.framework.chat.model.ChatServer

@PublishedApi
internal object BroadcastChatServerLookup : Function0<ChatServer> {
    override fun invoke(): ChatServer = ARouter.getInstance().navigation(ChatServer::class.java)
}
