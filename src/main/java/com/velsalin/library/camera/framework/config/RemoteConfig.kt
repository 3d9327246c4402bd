/*
 * Reads remote config values from a RemoteConfigProvider found once through ARouter; if that
 * lookup throws, every getter returns the caller's default.
 */
package com.velsalin.library.camera.framework.config

import com.alibaba.android.arouter.launcher.ARouter

object RemoteConfig {
    private val config: RemoteConfigProvider? by lazy {
        try {
            ARouter.getInstance().navigation(RemoteConfigProvider::class.java)
        } catch (_: Throwable) {
            null
        }
    }

    fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return config?.getBoolean(key) ?: defaultValue
    }

    fun getString(key: String, defaultValue: String): String {
        // Also falls back when the provider returns null for the key.
        return config?.getString(key) ?: defaultValue
    }
}
