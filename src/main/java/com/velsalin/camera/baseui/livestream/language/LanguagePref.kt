package com.velsalin.camera.baseui.livestream.language

import android.app.Activity
import android.content.Context
import android.content.Intent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object LanguagePref {

    private const val PREF_LANGUAGE = "pref_camera_language"

    private const val KEY_LANG = "key_lang"

    lateinit var applicationContext: Context

    var hasInit = false

    var locale: String? = null
        get() {
            // Disk is read only on the first access with no cached value. After that a null stays
            // null without another read. initContext must have run first, or applicationContext
            // throws.
            if (field == null && !hasInit) {
                val sharedPreferences = applicationContext.getSharedPreferences(PREF_LANGUAGE, Context.MODE_PRIVATE)
                field = sharedPreferences.getString(KEY_LANG, null)
                hasInit = true
            }
            return field
        }

    fun initContext(context: Context) {
        applicationContext = context.applicationContext
    }

    suspend fun init(context: Context) {
        withContext(Dispatchers.IO) {
            val sharedPreferences = context.getSharedPreferences(PREF_LANGUAGE, Context.MODE_PRIVATE)
            locale = sharedPreferences.getString(KEY_LANG, null)
        }
    }

    fun changeLanguage(context: Context, l: String?) {
        val sharedPreferences = context.getSharedPreferences(PREF_LANGUAGE, Context.MODE_PRIVATE)
        sharedPreferences.edit().apply {
            // A null language clears the whole preference file, so later reads fall back to the
            // system locale.
            if (l == null) {
                clear()
            } else {
                putString(KEY_LANG, l)
            }
            apply()
        }
        locale = l
    }

    fun restartToActivity(context: Context, activityClazz: Class<out Activity>) {
        val intent = Intent(context, activityClazz)
        // CLEAR_TASK works only with NEW_TASK. Together they drop the back stack, so every screen
        // is rebuilt under the new locale.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }

}
