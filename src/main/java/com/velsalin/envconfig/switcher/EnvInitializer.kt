package com.velsalin.envconfig.switcher

import android.app.Application
import android.content.Context
import androidx.startup.Initializer

/**
 * The first of the start-up chain: keeps the Application for [Env] and for the initializers that run after it.
 */
class EnvInitializer : Initializer<Application> {

    override fun create(context: Context): Application {
        application = context.applicationContext as Application
        return application
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()

    companion object {
        private lateinit var application: Application

        @JvmStatic
        fun getApplication(): Application = application
    }
}
