/*
 * Declares the client API for remote feature flags. A client is initialized with an Application, a
 * ConfigSession and a RemoteDataProvider. It fetches and activates FeatureConfig values, updates
 * or closes the session, and serves typed getters that each take a default. Observers register for
 * one key, a key list or all flags under an owner object and receive ChangedFlag records.
 * stopObserving with the same owner removes that owner's observers.
 */
package com.velsalin.library.fwfeatureflag.interfaces

import android.app.Application
import com.velsalin.library.fwfeatureflag.dataproviders.RemoteDataProvider
import com.velsalin.library.fwfeatureflag.models.ChangedFlag
import com.velsalin.library.fwfeatureflag.models.ConfigSession
import com.velsalin.library.fwfeatureflag.models.FWRemoteConfigSettings
import com.velsalin.library.fwfeatureflag.models.FeatureConfig
import com.velsalin.library.fwfeatureflag.models.Value

interface IRemoteConfigClient {
    val remoteProvider: RemoteDataProvider
    val allFlags: Map<String,Value>
    fun isActivate(): Boolean
    val session: ConfigSession?
    fun setConfigSettingsAsync(remoteConfigSetting: FWRemoteConfigSettings)
    /**
     * Returns an IRemoteConfigClient, so callers can chain further calls onto the result.
     */
    fun init(context: Application, session: ConfigSession, remoteDataProvider: RemoteDataProvider): IRemoteConfigClient
    fun fetch(completion: (() -> Unit)? = null)
    fun activate(config: FeatureConfig?)
    fun fetchAndActivate(completion: (() -> Unit)? = null)
    fun update(session: ConfigSession? = null, completion: (() -> Unit)? = null)
    fun close()
    fun getInt(flagKey: String, defaultValue: Int): Int
    fun getDouble(flagKey: String, defaultValue: Double): Double
    fun getBool(flagKey: String, defaultValue: Boolean): Boolean
    fun getString(flagKey: String, defaultValue: String): String
    fun getJson(flagKey: String, defaultValue: Value):Value
    fun observe(key: String, owner: Any, handler: (ChangedFlag) -> Unit)
    fun observe(keys: List<String>, owner: Any, handler: (Map<String, ChangedFlag>) -> Unit)
    fun observeAll(owner: Any, handler: (Map<String, ChangedFlag>) -> Unit)
    fun stopObserving(owner: Any)
}
