/*
 * Declares the contract for remote providers, restating IDataProvider's methods but letting
 * provideAll return null, so callers must null-check the full config.
 */
package com.velsalin.library.fwfeatureflag.dataproviders

import com.velsalin.library.fwfeatureflag.interfaces.IDataProvider
import com.velsalin.library.fwfeatureflag.models.FeatureConfig
import com.velsalin.library.fwfeatureflag.models.Value

interface RemoteDataProvider: IDataProvider {
    override suspend fun provide(key: String): Value
    override suspend fun provideAll(): FeatureConfig?
}
