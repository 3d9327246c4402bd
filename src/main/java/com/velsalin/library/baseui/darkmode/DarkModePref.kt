/*
 * Stores the chosen night mode in the UI options preferences and applies it through
 * AppCompatDelegate. changeMode saves a mode and applies it at once. init applies the saved mode
 * again at startup. getDarkMode reads the same key, but when nothing is stored it falls back to
 * the system setting instead of light mode. So before any changeMode call, getDarkMode and init
 * can report different modes.
 */
package com.velsalin.library.baseui.darkmode

import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import com.velsalin.library.baseui.constant.Constant
import com.velsalin.library.camera.baseui.R

object DarkModePref {
    private const val KEY_MODE = "dark_mode"

    private const val KEY_DARK_MODE_ENABLED = "dark_mode_enabled"

    fun changeMode(context: Context, @AppCompatDelegate.NightMode mode: Int) {
        val pref = context.getSharedPreferences(Constant.PREF_UI_OPTIONS, Context.MODE_PRIVATE).edit()
        pref.putInt(KEY_MODE, mode)
        pref.putBoolean(KEY_DARK_MODE_ENABLED, true)
        AppCompatDelegate.setDefaultNightMode(mode)
        // apply writes in the background, so the mode is already in effect before the write
        // reaches disk.
        pref.apply()
    }

    // Starts in the stored mode, or light mode when none is stored.
    fun init(context: Context) {
        AppCompatDelegate.setDefaultNightMode(
            context.getSharedPreferences(Constant.PREF_UI_OPTIONS, Context.MODE_PRIVATE)
                .getInt(KEY_MODE, AppCompatDelegate.MODE_NIGHT_NO)
        )
    }

    @AppCompatDelegate.NightMode
    private fun getSystemDarkMode(context: Context): Int {
        // This comes from a bool resource, so its value is whichever resource variant matches the
        // current configuration.
        val currentSystemDarkMode = context.resources.getBoolean(R.bool.current_system_dark_mode)
        if (currentSystemDarkMode) {
            return AppCompatDelegate.MODE_NIGHT_YES
        } else {
            return AppCompatDelegate.MODE_NIGHT_NO
        }
    }

    @AppCompatDelegate.NightMode
    fun getDarkMode(context: Context): Int {
        return context.getSharedPreferences(Constant.PREF_UI_OPTIONS, Context.MODE_PRIVATE).
            getInt(KEY_MODE, getSystemDarkMode(context))
    }
}
