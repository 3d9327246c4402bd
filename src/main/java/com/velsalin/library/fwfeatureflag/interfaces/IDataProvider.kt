/*
 * Declares a suspending source that yields one Value by key, or a nullable FeatureConfig.
 */
package com.velsalin.library.fwfeatureflag.interfaces

import com.velsalin.library.fwfeatureflag.models.FeatureConfig
import com.velsalin.library.fwfeatureflag.models.Value

interface IDataProvider {
    suspend fun provide(key: String): Value
    suspend fun provideAll(): FeatureConfig?
}
