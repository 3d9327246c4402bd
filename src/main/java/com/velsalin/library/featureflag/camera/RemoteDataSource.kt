/*
 * Fetches feature flags over HTTP for the current remote-config session and turns them into the
 * feature-flag library's Value types. provide requests one flag and keeps only its enabled bit.
 * provideAll fetches the whole map and converts each entry by its runtime type into a
 * FeatureConfig. Both read the session from RemoteConfigClientImpl at call time. They catch any
 * exception, log it, and return Value.Null or null instead of throwing.
 */
package com.velsalin.library.featureflag.camera

import android.util.Log
import com.velsalin.library.featureflag.camera.api.WebService
import com.velsalin.library.fwfeatureflag.dataproviders.RemoteDataProvider
import com.velsalin.library.fwfeatureflag.models.FeatureConfig
import com.velsalin.library.fwfeatureflag.models.FeatureConfigBuilder
import com.velsalin.library.fwfeatureflag.models.Value
import com.velsalin.library.network.ServiceManager
import unnamed.RemoteConfigClientImpl

class RemoteDataSource : RemoteDataProvider {

    /**
     * The service is obtained once when the instance is created and reused for every call.
     */
    private var service: WebService = ServiceManager.getService(WebService::class.java)


    override suspend fun provide(key: String): Value {
        val session = RemoteConfigClientImpl.session
        try {
            val res = service.getFeatureFlag(key, session.user, session.bid)
            // Only enabled is used; the flag name in the response is dropped.
            return Value.Bool(res.enabled)
        } catch (e: Exception) {
            Log.e("RemoteDataSource", "provide: ${e.message}")
        }
        return Value.Null
    }

    override suspend fun provideAll(): FeatureConfig? {
        val session = RemoteConfigClientImpl.session
        try {
            val res = service.getFeatureFlags(session.user, session.bid)
            val builder = FeatureConfigBuilder()
            res.entries.forEach { entry ->
                when (entry.value) {
                    is Boolean -> {
                        builder.trySetValue(entry.key, Value.Bool(entry.value as Boolean))
                    }

                    is Int -> {
                        builder.trySetValue(
                            entry.key,
                            Value.Number((entry.value as Int).toDouble())
                        )
                    }

                    is Double -> {
                        builder.trySetValue(entry.key, Value.Number(entry.value as Double))
                    }

                    is String -> {
                        builder.trySetValue(entry.key, Value.Str((entry.value as String)))
                    }

                    is List<*> -> {
                        builder.trySetValue(entry.key, Value.Array((entry.value as List<Any>)))
                    }

                    is Map<*, *> -> {
                        builder.trySetValue(entry.key, Value.Object((entry.value as Map<String, Any>)))
                    }

                    else -> {
                        builder.trySetValue(entry.key, Value.Null)
                    }
                }
            }
            return builder.build()
        } catch (e: Exception) {
            Log.e("RemoteDataSource", "provideAll: ${e.message}")
        }
        return null
    }
}
