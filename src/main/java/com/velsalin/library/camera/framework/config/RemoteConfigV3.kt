/*
 * Wraps a RemoteConfigProviderV3 found once through ARouter and exposes typed getters with caller
 * defaults, plus an activation check that reports false when no provider is available.
 */
package com.velsalin.library.camera.framework.config

import com.alibaba.android.arouter.launcher.ARouter

object RemoteConfigV3 {
    /**
     * Lazy initialization is synchronized by default, and a failed lookup caches null, so later
     * calls never retry it.
     */
    private val config: RemoteConfigProviderV3? by lazy {
        try {
            ARouter.getInstance().navigation(RemoteConfigProviderV3::class.java)
        } catch (_: Throwable) {
            null
        }
    }
    
    fun isActivated(): Boolean {
        return config?.isActivated() ?: false
    }

    fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return config?.getBoolean(key) ?: defaultValue
    }

    fun getDouble(key: String, defaultValue: Double): Double {
        return config?.getDouble(key) ?: defaultValue
    }

    fun getLong(key: String, defaultValue: Long): Long {
        return config?.getLong(key) ?: defaultValue
    }

    fun getString(key: String, defaultValue: String): String {
        return config?.getString(key) ?: defaultValue
    }
}
