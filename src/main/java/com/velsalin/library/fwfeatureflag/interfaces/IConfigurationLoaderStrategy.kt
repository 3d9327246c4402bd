/*
 * Declares a strategy that activates an optional config and suspends to load one Value or a whole
 * FeatureConfig, both nullable.
 */
package com.velsalin.library.fwfeatureflag.interfaces

import com.velsalin.library.fwfeatureflag.models.FeatureConfig
import com.velsalin.library.fwfeatureflag.models.Value

interface IConfigurationLoaderStrategy {
    fun active(featureConfig: FeatureConfig? = null)

    suspend fun load(key: String, refresh: Boolean = false): Value?
    suspend fun load(refresh: Boolean = false): FeatureConfig?
}
