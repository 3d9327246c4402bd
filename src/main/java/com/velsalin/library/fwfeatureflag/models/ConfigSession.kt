/*
 * Identifies a session by user and bid strings, with a loader strategy that defaults to
 * DEFAULT_STRATEGY.
 */
package com.velsalin.library.fwfeatureflag.models

import com.velsalin.library.fwfeatureflag.configloaders.LoaderStrategyType

data class ConfigSession(val user: String,
                         val bid: String,
                         val loaderStrategyType: LoaderStrategyType = LoaderStrategyType.DEFAULT_STRATEGY)
