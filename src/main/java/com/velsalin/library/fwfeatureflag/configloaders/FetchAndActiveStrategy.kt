/*
 * Loads feature configuration from memory first. It goes to the remote provider when asked to
 * refresh, when the fetch time has expired, or when memory holds nothing usable. Every remote path
 * calls setFetchTime before fetching. Whatever is loaded is written back into the memory provider,
 * so later unexpired loads are served from memory. The memory provider must implement IDataStore,
 * because active and the single-key load cast it to that type.
 */
package com.velsalin.library.fwfeatureflag.configloaders

import com.velsalin.library.fwfeatureflag.dataproviders.DataProviderFactory
import com.velsalin.library.fwfeatureflag.interfaces.IConfigurationLoaderStrategy
import com.velsalin.library.fwfeatureflag.interfaces.IDataStore
import com.velsalin.library.fwfeatureflag.models.FeatureConfig
import com.velsalin.library.fwfeatureflag.models.Value

import unnamed.isFetchExpired
import unnamed.setFetchTime

class FetchAndActiveStrategy : IConfigurationLoaderStrategy {

    override suspend fun load(refresh: Boolean): FeatureConfig? {
        val expired = isFetchExpired()
        // For example, with refresh false, an unexpired fetch time and empty memory, the else
        // branch still ends up fetching from remote.
        val config = if (refresh || expired) {
            DataProviderFactory.getProvider("remote").apply {
                // The fetch time is recorded before provideAll runs, so it is set even when the
                // remote returns null.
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

        // Only a non-null config replaces what memory holds.
        config?.apply { active(this) }

        return config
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
        // Value.Null is a non-null result, so a Value.Null from remote is cached under the key as
        // well.
        value?.run {
            DataProviderFactory.getProvider("memory").apply {
                (this as IDataStore).store(key, this@run)
            }
        }
        return value
    }

    override fun active(featureConfig: FeatureConfig?) {
        DataProviderFactory.getProvider("memory").apply {
            (this as IDataStore).store(featureConfig)
        }
    }
}
