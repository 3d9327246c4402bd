/*
 * Serves config values from the client that RemoteConfigInitializer stores, so init has nothing to
 * do. Each getter reads the client again on every call and falls back to false, 0 or an empty
 * string while it is null.
 */
package com.velsalin.library.config

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.velsalin.library.camera.framework.config.RemoteConfigProviderV3
import com.velsalin.library.camera.util.logger.Logger
import com.velsalin.library.config.util.RouteConstant
import com.velsalin.library.fwfeatureflag.interfaces.IRemoteConfigClient

@Route(path = RouteConstant.REMOTE_V3_CONFIG)
class NabooRemoteConfigProvider() : RemoteConfigProviderV3 {

    private val logger = Logger.getLogger(this)
    private fun getClient(): IRemoteConfigClient? = RemoteConfigInitializer.nabooClient

    override fun init(context: Context) {
    }

    override fun isActivated(): Boolean {
        // A null client does not equal true, so this reports false.
        return getClient()?.isActivate() == true
    }

    override fun getBoolean(key: String): Boolean {
        return getClient()?.getBool(key, false) ?: false
    }

    override fun getDouble(key: String): Double {
        return getClient()?.getDouble(key, 0.0) ?: 0.0
    }

    override fun getLong(key: String): Long {
        // The value is read as an Int and widened to Long.
        return getClient()?.getInt(key, 0)?.toLong() ?: 0L
    }

    override fun getString(key: String): String {
        return getClient()?.getString(key, "") ?: ""
    }
}
