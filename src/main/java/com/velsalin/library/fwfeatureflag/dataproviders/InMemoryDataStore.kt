/*
 * Keeps a FeatureConfig cache in memory and fills it lazily, first from the LOCAL store and then
 * from the bundled DEFAULT provider. Writes go to the LOCAL store first and then to the cache. The
 * casts in store rely on DataProviderFactory giving back a provider for LOCAL that is also an
 * IDataStore.
 */
package com.velsalin.library.fwfeatureflag.dataproviders

import com.velsalin.library.fwfeatureflag.interfaces.IDataProvider
import com.velsalin.library.fwfeatureflag.interfaces.IDataStore
import com.velsalin.library.fwfeatureflag.models.FeatureConfig
import com.velsalin.library.fwfeatureflag.models.Value

class InMemoryDataStore: IDataStore, IDataProvider {
    /**
     * Starts empty; provideAll replaces it wholesale, while provide and store update it key by
     * key.
     */
    private var config: FeatureConfig = FeatureConfig()
    override suspend fun provide(key: String): Value {
        // Cache hits return without touching SharedPreferences.
        if (config.contains(key)) {
            return config.getValue(key)
        } else {
            val provider = DataProviderFactory.getProvider(LOCAL)
            val value = provider.provide(key)
            // LocalDataStore gives Value.Null both for absent keys and for stored types it can't
            // map.
            if (value !is Value.Null) {
                config.store(key, value)
                return value
            } else {
                // DefaultDataProvider never returns Value.Null, so its value is used only when the
                // bundled defaults actually contain the key.
                val defaultValue = DataProviderFactory.getProvider(DEFAULT).provide(key)
                // A full default config is built on each such miss to check the key is actually
                // present, so a key absent from the defaults returns Value.Null instead of false.
                if (defaultValue !is Value.Null &&
                    DataProviderFactory.getProvider(DEFAULT).provideAll()?.contains(key) == true) {
                    config.store(key, defaultValue)
                    return defaultValue
                }
            }
        }

        // Misses are not cached, so the same key is looked up in both stores again next time.
        return Value.Null
    }

    override suspend fun provideAll(): FeatureConfig {
        val provider = DataProviderFactory.getProvider(LOCAL)

        val localConfig = provider.provideAll()
        // An empty local store falls through to the defaults; a non-empty one replaces the cache,
        // dropping entries held only in memory.
        if (localConfig != null && !localConfig.all.isNullOrEmpty()) {
            config = localConfig
            return config
        } else {
            val defaultConfig = DataProviderFactory.getProvider(DEFAULT).provideAll()
            if (defaultConfig != null && !defaultConfig.all.isNullOrEmpty()) {
                config = defaultConfig
                return config
            }
        }
        // When both sources are empty, the existing cache is kept and returned.
        return config
    }

    override fun store(key: String, value: Value) {
        // Throws ClassCastException if LOCAL ever maps to a provider that isn't an IDataStore.
        val provider = DataProviderFactory.getProvider(LOCAL) as IDataStore
        provider.store(key, value)
        config.store(key, value)
    }

    override fun store(featureConfig: FeatureConfig?) {
        val provider = DataProviderFactory.getProvider(LOCAL) as IDataStore
        provider.store(featureConfig)
        config.store(featureConfig)
    }
}
