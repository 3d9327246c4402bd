package com.zendevia.oto.common.di

import java.util.TreeMap

class ConfigBuilder {

    companion object {

        const val MIN_PRIORITY = 0L

        const val MAX_PRIORITY = 10_000L

        /**
         * Midpoint of the range: (10000 - 0) / 2 = 5000.
         */
        const val DEFAULT_PRIORITY =
            (MAX_PRIORITY - MIN_PRIORITY) / 2L // 5000L
    }

    /**
     * Descending order makes compileConfig run the highest priority first; each priority holds one
     * chained entry.
     */
    private val configs = TreeMap<Long, (Humming) -> Unit>(compareByDescending<Long> { it })

    /**
     * Registers [config] at [priority], clamped to [MIN_PRIORITY]..[MAX_PRIORITY].
     * Configurations sharing a priority run in registration order.
     */
    fun setup(
        priority: Long = DEFAULT_PRIORITY,
        config: (Humming) -> Unit
    ) {
        // Clamping can merge slots: 20000 and 10000 both land on 10000 and run chained.
        configs.merge(priority.coerceIn(MIN_PRIORITY, MAX_PRIORITY), config) { oldCfg, newCfg ->
            { humming ->
                oldCfg(humming)
                // compileConfig reads configs when invoked, so setups added before that call are
                // included.
                newCfg(humming)
            }
        }
    }

    /**
     * Builds and returns a configuration function that applies all registered component settings to the Humming context,
     * highest priority first.
     *
     * This function should be called after all HummingComponent types have been registered.
     */
    internal fun compileConfig(): (Humming) -> Unit = { humming ->
        configs.values.forEach { install ->
            install(humming)
        }
    }
}
