/*
 * Supplies the ChatServer service by asking ARouter for it each time this is invoked.
 */
package com.velsalin.camera.pinnable

import com.alibaba.android.arouter.launcher.ARouter
import com.velsalin.library.camera.framework.chat.model.ChatServer

internal object ChatServerProvider : () -> ChatServer by {
    ARouter.getInstance().navigation(ChatServer::class.java)
}
