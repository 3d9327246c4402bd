/*
 * Hands out one strategy per LoaderStrategyType, creating it the first time that type is requested
 * and reusing it afterwards.
 */
package com.velsalin.library.fwfeatureflag.configloaders

import com.velsalin.library.fwfeatureflag.interfaces.IConfigurationLoaderStrategy

object LoaderStrategyFactory {

    private val strategies = mutableMapOf<LoaderStrategyType, IConfigurationLoaderStrategy>()

    /**
     * Repeated calls with the same type return the same instance, so FetchStrategy's cached config
     * is shared by all callers of that type.
     */
    fun getStrategy(type: LoaderStrategyType): IConfigurationLoaderStrategy {
        if (strategies.containsKey(type)) {
            return strategies[type]!!
        }
        val strategy = createStrategy(type)
        strategies[type] = strategy
        return strategy
    }

    /**
     * DEFAULT_STRATEGY and ACTIVE_ON_TIME_STRATEGY both produce FetchAndActiveStrategy, but each
     * type gets its own separate instance.
     */
    private fun createStrategy(type: LoaderStrategyType): IConfigurationLoaderStrategy {
        return when (type) {
            LoaderStrategyType.DEFAULT_STRATEGY -> {
                FetchAndActiveStrategy()
            }
            LoaderStrategyType.ACTIVE_NEXT_STRATEGY -> {
                FetchStrategy()
            }
            LoaderStrategyType.ACTIVE_ON_TIME_STRATEGY -> {
                FetchAndActiveStrategy()
            }
            else -> throw IllegalArgumentException("Invalid strategy type: $type")
        }
    }

}
