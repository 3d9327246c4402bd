/*
 * Persists feature values in the private SharedPreferences file "feature_flag" and reads them back
 * as Value objects. Reads go through matchValueType, so only booleans, numbers and strings come
 * back typed and anything else becomes Value.Null. Whole-config writes keep the native type of
 * booleans, numbers and strings and skip nulls, arrays and objects, while single-key writes store
 * the value's string form.
 */
package com.velsalin.library.fwfeatureflag.dataproviders

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.velsalin.library.fwfeatureflag.interfaces.IDataProvider
import com.velsalin.library.fwfeatureflag.interfaces.IDataStore
import com.velsalin.library.fwfeatureflag.models.FeatureConfig
import com.velsalin.library.fwfeatureflag.models.Value
import unnamed.RemoteConfigClientImpl

class LocalDataStore: IDataStore, IDataProvider {
    private val sharedPreferences: SharedPreferences
    init {
        // Uses RemoteConfigClientImpl.app as the Context, so it must be available before the first
        // instance is built.
        sharedPreferences = RemoteConfigClientImpl.app.getSharedPreferences("feature_flag", Context.MODE_PRIVATE)
    }
    override suspend fun provide(key: String): Value {
        // An absent key gives null here, which maps to Value.Null.
        val value = sharedPreferences.all[key]
        return matchValueType(Value.Null, value)
    }

    override suspend fun provideAll(): FeatureConfig {
        val config = sharedPreferences.all
        val featureConfig: MutableMap<String, Value> = mutableMapOf()
        config.keys.forEach { key ->
            featureConfig[key] = matchValueType(Value.Null, config[key])
        }
        Log.d("RemoteConfigClientImpl", "LocalDataStore provideAll")
        FeatureConfig(featureConfig).toString()
        return FeatureConfig(featureConfig)
    }

    override fun store(key: String, value: Value) {
        // A later read returns Value.Str holding this text, not the original type: a Bool stored
        // here is no longer read back as a boolean.
        sharedPreferences.edit().putString(key, value.toString()).apply()
    }

    override fun store(config: FeatureConfig?) {

        // Each key gets its own edit and apply; a null config writes nothing.
        config?.all?.forEach { (key, value) ->
            when (value) {
                is Value.Str ->
                    sharedPreferences.edit().putString(key, value.value).apply()

                is Value.Bool -> sharedPreferences.edit().putBoolean(key, value.value).apply()

                is Value.Number ->
                    sharedPreferences.edit().putFloat(key, value.value.toFloat()).apply()

                is Value.Null -> {}
                is Value.Array -> {}
                is Value.Object ->{}
            }

        }
    }
}

/**
 * The Value for a stored preference by its type; anything else gives defaultValue.
 */
internal fun matchValueType(defaultValue: Value, value: Any?): Value = when (value) {
    is Boolean -> Value.Bool(value)
    is Number -> Value.Number(value.toDouble())
    is String -> Value.Str(value)
    else -> defaultValue
}
