@file:JvmName("LanguagePrefKt")

package com.velsalin.camera.baseui.livestream.language

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import java.util.Locale

fun Context.wrapLang(): Context {
    return updateBaseContextLocale(this)
}

private fun updateBaseContextLocale(context: Context): Context {
    val locale = LanguagePref.locale
    if (locale != null) {
        // "pt-BR" becomes language "pt" and country "BR". Any part after a second dash is ignored.
        val list = locale.split("-")
        val locale = if (list.size > 1) Locale(list[0], list[1]) else Locale(list[0])
        // The JVM default is changed too, so locale-aware formatting outside resources matches.
        Locale.setDefault(locale)
        return updateResourcesLocale(context, locale)
    } else {
        @Suppress("DEPRECATION")
        val systemLocale = Resources.getSystem().configuration.locale
        Locale.setDefault(systemLocale)
        return updateResourcesLocale(context, systemLocale)
    }
}

private fun updateResourcesLocale(context: Context, locale: Locale): Context {
    val configuration: Configuration = context.resources.configuration
    configuration.setLocale(locale)
    configuration.setLayoutDirection(locale)
    return context.createConfigurationContext(configuration)
}
