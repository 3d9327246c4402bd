/*
 * Names the loading modes that LoaderStrategyFactory turns into concrete strategies.
 */
package com.velsalin.library.fwfeatureflag.configloaders

enum class LoaderStrategyType {
    DEFAULT_STRATEGY,
    ACTIVE_NEXT_STRATEGY,
    ACTIVE_ON_TIME_STRATEGY,
}
