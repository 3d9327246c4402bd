/*
 * ARouter service contract that RemoteConfig looks up to read typed values by key.
 */
package com.velsalin.library.camera.framework.config

import com.alibaba.android.arouter.facade.template.IProvider

interface RemoteConfigProvider: IProvider {
    fun getBoolean(key: String): Boolean
    fun getDouble(key: String): Double
    fun getLong(key: String): Long
    fun getString(key: String): String?
}
