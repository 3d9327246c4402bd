/*
 * Declares a sink that stores one keyed Value or a whole, possibly null, FeatureConfig.
 */
package com.velsalin.library.fwfeatureflag.interfaces

import com.velsalin.library.fwfeatureflag.models.FeatureConfig
import com.velsalin.library.fwfeatureflag.models.Value

interface IDataStore {
    fun store(key: String, value: Value)
    fun store(config: FeatureConfig?)
}
