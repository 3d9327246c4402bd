/*
 * Hands out one shared IDataProvider per type string, creating it on first request and caching it
 * in a map, so later calls for the same type get the same instance.
 */
package com.velsalin.library.fwfeatureflag.dataproviders

import com.velsalin.library.fwfeatureflag.interfaces.IDataProvider
import unnamed.RemoteConfigClientImpl

const val LOCAL = "local"
const val REMOTE = "remote"
const val MEMORY = "memory"
const val DEFAULT = "default"

object DataProviderFactory {
    /**
     * Entries are never removed, so each provider, once created, lives as long as this object
     * does.
     */
    private val providers: MutableMap<String, IDataProvider> = mutableMapOf()
    fun getProvider(type: String): IDataProvider {
        if(providers.containsKey(type))
            return providers[type]!!
        val provider = createProvider(type)
        providers[type] = provider
        return provider
    }

    private fun createProvider(type: String): IDataProvider {
        // Unknown type strings throw IllegalArgumentException, and nothing is cached for them.
        return when (type) {
            LOCAL -> LocalDataStore()
            // If no remote provider is set yet, a DefaultDataProvider is cached under REMOTE, so a
            // remote provider set later is not returned here.
            REMOTE -> RemoteConfigClientImpl.remoteProvider ?: DefaultDataProvider()
            MEMORY -> InMemoryDataStore()
            DEFAULT -> DefaultDataProvider()
            else -> throw IllegalArgumentException("Invalid provider type: $type")
        }
    }
}
