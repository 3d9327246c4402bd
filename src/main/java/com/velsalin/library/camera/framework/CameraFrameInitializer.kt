/*
 * An androidx.startup initializer that stores the application context in a shared companion field,
 * initializes ARouter with the Application, then passes the context to LanguagePref; it depends on
 * no other initializers.
 */
package com.velsalin.library.camera.framework

import android.app.Application
import android.content.Context
import androidx.startup.Initializer
import com.alibaba.android.arouter.launcher.ARouter
import com.velsalin.camera.baseui.livestream.language.LanguagePref

class CameraFrameInitializer : Initializer<String> {

    companion object {
        /**
         * Assigned only in create; reading it before the initializer runs throws
         * UninitializedPropertyAccessException.
         */
        lateinit var applicationContext: Context
    }

    override fun create(context: Context): String {
        applicationContext = context.applicationContext
        ARouter.init(context.applicationContext as Application)
        LanguagePref.initContext(context)
        return "CameraFrameInitializer"
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }
}
