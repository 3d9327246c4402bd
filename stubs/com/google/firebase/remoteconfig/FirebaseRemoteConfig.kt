// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfig (firebase-config, a Google service, not served
// here). There is no Firebase backend: a fetch brings nothing, and the values are the defaults given by
// setDefaultsAsync (an XML <defaultsMap> of <entry><key/><value/></entry>), read the way the real client reads them.
package com.google.firebase.remoteconfig

import android.app.Application
import android.content.Context
import org.xmlpull.v1.XmlPullParser

class FirebaseRemoteConfig private constructor(private val context: Context) {
    private val defaults = mutableMapOf<String, String>()
    var configSettings: FirebaseRemoteConfigSettings = FirebaseRemoteConfigSettings.Builder().build()
        private set

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings) {
        configSettings = settings
    }

    fun setDefaultsAsync(resourceId: Int) {
        val parser = context.resources.getXml(resourceId)
        var tag: String? = null
        var key: String? = null
        var value: String? = null
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            when (parser.eventType) {
                XmlPullParser.START_TAG -> tag = parser.name
                XmlPullParser.TEXT -> if (tag == "key") key = parser.text else if (tag == "value") value = parser.text
                XmlPullParser.END_TAG -> {
                    if (parser.name == "entry" && key != null && value != null) defaults[key] = value
                    if (parser.name == "entry") { key = null; value = null }
                    tag = null
                }
            }
        }
        parser.close()
    }

    /** Defaults given as a map (values as strings), as the real client's overload takes them. */
    fun setDefaultsAsync(defaults: Map<String, Any>) {
        defaults.forEach { (key, value) -> this.defaults[key] = value.toString() }
    }

    /** No backend to fetch from: nothing new is activated. */
    fun fetchAndActivate(): Boolean = false

    fun getString(key: String): String = defaults[key] ?: ""

    fun getBoolean(key: String): Boolean = defaults[key]?.lowercase() in TRUE_VALUES

    fun getDouble(key: String): Double = defaults[key]?.toDoubleOrNull() ?: 0.0

    fun getLong(key: String): Long = defaults[key]?.toLongOrNull() ?: 0L

    companion object {
        private val TRUE_VALUES = setOf("1", "true", "t", "yes", "y", "on")

        /** The real client takes the context of the default FirebaseApp; here it is the running application's. */
        @JvmStatic
        val instance: FirebaseRemoteConfig by lazy {
            val app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Application
            FirebaseRemoteConfig(app)
        }
    }
}
