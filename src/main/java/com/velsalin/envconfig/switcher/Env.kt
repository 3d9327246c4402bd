package com.velsalin.envconfig.switcher

import androidx.annotation.AttrRes
import com.velsalin.envconfig.schema.R as SchemaR

/**
 * The values of the current environment: each attr of the EnvironmentVariableSchema styleable, read from the
 * environment's style resource.
 */
object Env {

    @JvmStatic
    fun getEnv(@AttrRes attr: Int): String {
        val schema = SchemaR.styleable.EnvironmentVariableSchema
        val values = EnvInitializer.getApplication().obtainStyledAttributes(SchemaR.style.EnvironmentValue, schema)
        try {
            return values.getString(schema.indexOf(attr)) ?: ""
        } finally {
            values.recycle()
        }
    }
}
