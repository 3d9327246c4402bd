/*
 * ARouter service contract behind RemoteConfigV3, adding an activation check to the typed key
 * lookups.
 */
package com.velsalin.library.camera.framework.config

import com.alibaba.android.arouter.facade.template.IProvider

interface RemoteConfigProviderV3: IProvider {
    fun getBoolean(key: String): Boolean
    fun getDouble(key: String): Double
    fun getLong(key: String): Long
    fun getString(key: String): String?
    fun isActivated(): Boolean
}
