/*
 * Reads bundled feature defaults from the app asset default.json once, when constructed, and
 * answers each lookup as a boolean from that JSON. If the asset can't be opened or parsed,
 * jsonObject stays null, so every key reads as false and provideAll returns an empty config.
 */
package com.velsalin.library.fwfeatureflag.dataproviders

import android.content.Context
import android.util.Log
import com.velsalin.library.fwfeatureflag.interfaces.IDataProvider
import com.velsalin.library.fwfeatureflag.models.FeatureConfig
import com.velsalin.library.fwfeatureflag.models.Value
import java.io.InputStream
import org.json.JSONObject
import unnamed.RemoteConfigClientImpl

class DefaultDataProvider: IDataProvider {
    private val fileName = "default.json"
    private val jsonObject: JSONObject?

    init {
        // Uses RemoteConfigClientImpl.app as the Context, so it must be available before the first
        // instance is built.
        jsonObject = loadJsonFromAsset(RemoteConfigClientImpl.app, fileName)
    }

    override suspend fun provide(key: String): Value {
        // Missing keys and non-boolean values both give false, so this never returns Value.Null.
        return Value.Bool((jsonObject?.optBoolean(key, false)) ?: false)
    }

    override suspend fun provideAll(): FeatureConfig {
        val featureConfig = FeatureConfig()
        // Every top-level key is stored as Value.Bool, so a key whose JSON value is a number or
        // object still appears, holding false.
        jsonObject?.keys()?.iterator()?.forEach { key ->
            featureConfig.store(key, Value.Bool(jsonObject.optBoolean(key, false)))
        }
        Log.d("RemoteConfigClientImpl", "DefaultDataProvider provideAll")
        featureConfig.toString()
        return featureConfig
    }

    private fun loadJsonFromAsset(context: Context, fileName: String): JSONObject? {

        return try {
            val inputStream: InputStream = context.assets.open(fileName)
            val size: Int = inputStream.available()
            val buffer = ByteArray(size)
            inputStream.read(buffer)
            inputStream.close()
            JSONObject(buffer.toString(charset("UTF-8")))
        } catch (e: Exception) {
            // Any open, read or parse failure is swallowed here, leaving the provider empty rather
            // than failing construction.
            e.printStackTrace()
            null
        }
    }
}
