package com.velsalin.library.auth.api

import android.content.Context
import android.content.SharedPreferences
import com.velsalin.library.auth.AuthInitializer
import com.velsalin.library.auth.R

/**
 * Opens the preferences file named by the app_name string, in private mode.
 */
private object AppNamePrefsProvider : () -> SharedPreferences {
    override operator fun invoke(): SharedPreferences {
        val application = AuthInitializer.INSTANCE.application
        return application.getSharedPreferences(
            application.applicationContext.getString(
                R.string.app_name
            ), Context.MODE_PRIVATE
        )
    }
}

/**
 * The preferences Api opens on first use.
 */
internal object Shortcut {
    val prefProvider: () -> SharedPreferences = AppNamePrefsProvider
}
