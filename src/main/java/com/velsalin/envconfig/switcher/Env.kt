package com.velsalin.envconfig.switcher

import android.content.Context
import androidx.annotation.AttrRes
import androidx.core.content.edit
import com.velsalin.envconfig.schema.R as SchemaR

/**
 * The values of the current environment: each attr of the EnvironmentVariableSchema styleable, read from the
 * environment's style resource, or the value the env checker stored over it. The environments are the styles
 * of the array env_environments; the current one is chosen in [EnvSwitchActivity] and kept in SharedPreferences.
 */
object Env {
    private const val KEY_ENV = "env"
    private val app get() = EnvInitializer.getApplication()
    private val pref get() = app.getSharedPreferences("env_switcher", Context.MODE_PRIVATE)

    /** The style names of the environments, as env_environments lists them. */
    @JvmStatic
    fun environments(): List<String> {
        val array = app.resources.obtainTypedArray(app.resources.getIdentifier("env_environments", "array", app.packageName))
        try {
            return (0 until array.length()).map { app.resources.getResourceEntryName(array.getResourceId(it, 0)) }
        } finally {
            array.recycle()
        }
    }

    /** The current environment's style name: the chosen one, else EnvironmentValue. */
    @JvmStatic
    fun current(): String = pref.getString(KEY_ENV, null) ?: app.resources.getResourceEntryName(SchemaR.style.EnvironmentValue)

    @JvmStatic
    fun choose(environment: String) = pref.edit { putString(KEY_ENV, environment) }

    @JvmStatic
    fun getEnv(@AttrRes attr: Int): String {
        pref.getString(key(attr), null)?.let { return it }
        val schema = SchemaR.styleable.EnvironmentVariableSchema
        val style = app.resources.getIdentifier(current(), "style", app.packageName)
        val values = app.obtainStyledAttributes(style, schema)
        try {
            return values.getString(schema.indexOf(attr)) ?: ""
        } finally {
            values.recycle()
        }
    }

    /** The current environment's values by attr name. */
    @JvmStatic
    fun values(): Map<String, String> =
        SchemaR.styleable.EnvironmentVariableSchema.associate { app.resources.getResourceEntryName(it) to getEnv(it) }

    /** Stores [values] (attr name to value) over the current environment's. */
    @JvmStatic
    fun apply(values: Map<String, String>) = pref.edit { values.forEach { (name, value) -> putString("${current()}/$name", value) } }

    /** Drops the values stored over the current environment's. */
    @JvmStatic
    fun clear() = pref.edit { pref.all.keys.filter { it.startsWith("${current()}/") }.forEach { remove(it) } }

    private fun key(attr: Int) = "${current()}/${app.resources.getResourceEntryName(attr)}"
}
