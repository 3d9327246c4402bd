package com.velsalin.library.chat

import android.content.Context
import androidx.startup.Initializer
import com.velsalin.envconfig.switcher.EnvInitializer
import com.velsalin.library.camera.framework.CameraFrameInitializer

/**
 * Keeps the application context that ChatServerImpl builds its ChatCoreImpl with.
 */
class ChatInitializer : Initializer<String> {
    companion object {
        @JvmStatic
        private lateinit var sInstance: ChatInitializer

        val INSTANCE: ChatInitializer get() = sInstance
    }

    lateinit var context: Context

    override fun create(context: Context): String {
        sInstance = this
        this.context = context.applicationContext
        return "ChatInitializer"
    }

    /**
     * The chat URL comes from Env, and ChatServerImpl is looked up through ARouter.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> = listOf(
        EnvInitializer::class.java,
        CameraFrameInitializer::class.java
    )
}
