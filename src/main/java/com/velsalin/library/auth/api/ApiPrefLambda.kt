package com.velsalin.library.auth.api

import android.content.SharedPreferences
import com.velsalin.library.auth.AuthInitializer
import com.velsalin.library.auth.R

/**
 * Opens the preferences file named by the app_name string; mode 0 is Context.MODE_PRIVATE.
 */
private object ApiPrefLambda : () -> SharedPreferences {
    override operator fun invoke(): SharedPreferences {
        val application = AuthInitializer.INSTANCE.application
        return application.getSharedPreferences(
            application.applicationContext.getString(
                R.string.app_name
            ), 0
        )
    }
}

/**
 * The preferences Api opens on first use.
 */
internal object Shortcut {
    val prefProvider: () -> SharedPreferences = ApiPrefLambda
}
