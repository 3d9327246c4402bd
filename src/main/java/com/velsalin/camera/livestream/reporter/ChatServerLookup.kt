/*
 * Function object that fetches the ChatServer service from the ARouter singleton on each call,
 * with no caching here.
 */
package com.velsalin.camera.livestream.reporter

import com.alibaba.android.arouter.launcher.ARouter
import com.velsalin.library.camera.framework.chat.model.ChatServer

internal object ChatServerLookup : () -> ChatServer {
    override fun invoke(): ChatServer {
        return ARouter.getInstance().navigation(ChatServer::class.java)
    }
}
