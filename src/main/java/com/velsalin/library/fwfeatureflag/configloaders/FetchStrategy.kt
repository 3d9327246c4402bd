/*
 * Loads feature configuration in the same order: memory first, and remote on refresh, on an
 * expired fetch time, or when memory is empty. Unlike the fetch-and-activate variant, it does not
 * write loaded results into memory. A full config is kept in the config field, and memory changes
 * only when active is called. When the remote yields nothing, both loads fall back to whatever
 * memory currently holds.
 */
package com.velsalin.library.fwfeatureflag.configloaders

import com.velsalin.library.fwfeatureflag.dataproviders.DataProviderFactory
import com.velsalin.library.fwfeatureflag.interfaces.IConfigurationLoaderStrategy
import com.velsalin.library.fwfeatureflag.interfaces.IDataStore
import com.velsalin.library.fwfeatureflag.models.FeatureConfig
import com.velsalin.library.fwfeatureflag.models.Value

import unnamed.isFetchExpired
import unnamed.setFetchTime

class FetchStrategy : IConfigurationLoaderStrategy {

    private val TAG = "FetchStrategy"

    /**
     * Holds the config from the most recent load and is overwritten on every call.
     */
    private var config: FeatureConfig? = null

    override suspend fun load(refresh: Boolean): FeatureConfig? {
        val expired = isFetchExpired()
        val config = if (refresh || expired) {
            DataProviderFactory.getProvider("remote").apply {
                setFetchTime()
            }.provideAll()
        } else {
            // Fall back to a remote fetch when memory holds nothing usable
            DataProviderFactory.getProvider("memory")
                .provideAll().run {
                    if (this == null || this.all.isEmpty()) {
                        DataProviderFactory.getProvider("remote").apply {
                            setFetchTime()
                        }.provideAll()
                    } else this
                }
        }

        // If the remote and memory both return null, the field becomes null and the previous
        // config is lost.
        this.config = config ?: DataProviderFactory.getProvider("memory").provideAll()

        return this.config
    }

    override suspend fun load(key: String, refresh: Boolean): Value? {
        val expired = isFetchExpired()
        val value = if (refresh || expired) {
            DataProviderFactory.getProvider("remote").apply {
                setFetchTime()
            }.provide(key)
        } else {
            DataProviderFactory.getProvider("memory").provide(key).run {
                if (this == null || this == Value.Null) {
                    DataProviderFactory.getProvider("remote").apply {
                        setFetchTime()
                    }.provide(key)
                } else this
            }
        }
        // For example, if remote returns Value.Null for a key, the memory value is returned
        // instead, even when that is also null or Value.Null.
        return if (value == null || value is Value.Null) {
            DataProviderFactory.getProvider("memory")
                .provide(key)
        } else {
            value
        }
    }

    /**
     * This is the only method in the class that writes to memory, and it needs the memory provider
     * to implement IDataStore.
     */
    override fun active(featureConfig: FeatureConfig?) {
        DataProviderFactory.getProvider("memory").apply {
            (this as IDataStore).store(featureConfig)
        }
    }

}
