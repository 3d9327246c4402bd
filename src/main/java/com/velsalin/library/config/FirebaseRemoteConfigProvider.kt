/*
 * Adapts Firebase Remote Config to the RemoteConfigProvider interface under an ARouter route. init
 * must run before any getter, because it assigns the client that the getters read. init sets a
 * fetch interval, installs XML defaults when the app ships them, and starts a fetch without
 * waiting; each getter returns the active value for a key and logs it at debug level.
 */
package com.velsalin.library.config

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import com.velsalin.library.camera.framework.config.RemoteConfigProvider
import com.velsalin.library.camera.util.logger.Logger
import com.velsalin.library.config.util.RouteConstant

@Route(path = RouteConstant.REMOTE_CONFIG)
class FirebaseRemoteConfigProvider() : RemoteConfigProvider {
    /**
     * Assigned only in init; reading it before init throws UninitializedPropertyAccessException.
     */
    private lateinit var remoteConfig: FirebaseRemoteConfig
    private val logger = Logger.getLogger(this)

    override fun init(context: Context) {
        remoteConfig = Firebase.remoteConfig
        val configSettings = remoteConfigSettings {
            minimumFetchIntervalInSeconds = 60 * 60 * 6 // 6 hours
        }
        remoteConfig.setConfigSettingsAsync(configSettings)
        // The resource is looked up by name at runtime, so a missing file yields 0 instead of a
        // build error.
        val resId =
            context.resources.getIdentifier("remote_config_defaults", "xml", context.packageName)
        if (resId != 0) {
            remoteConfig.setDefaultsAsync(resId)
        } else {
            logger.w { "${context.packageName}.R.xml.remote_config_defaults is missing." }
        }

        // Not awaited: until the fetch completes, getters see the defaults or previously activated
        // values.
        remoteConfig.fetchAndActivate()
    }

    override fun getBoolean(key: String): Boolean {
        return remoteConfig.getBoolean(key).also { value ->
            logger.d { "getBoolean($key) = $value" }
        }
    }

    override fun getDouble(key: String): Double {
        return remoteConfig.getDouble(key).also { value ->
            logger.d { "getDouble($key) = $value" }
        }
    }

    override fun getLong(key: String): Long {
        return remoteConfig.getLong(key).also { value ->
            logger.d { "getLong($key) = $value" }
        }
    }

    override fun getString(key: String): String {
        return remoteConfig.getString(key).also { value ->
            logger.d { "getString($key) = $value" }
        }
    }
}
