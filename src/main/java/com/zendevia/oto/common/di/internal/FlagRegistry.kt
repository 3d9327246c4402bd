/*
 * Holds the providers of one base type, split by flag into an unflagged slot, a wildcard "*" slot
 * and a concurrent map for named flags. Lookups fall back to the wildcard slot when no exact entry
 * exists, and isEmpty lets the owning registry discard this object once every slot is cleared.
 */
package com.zendevia.oto.common.di.internal

import com.zendevia.oto.common.di.Provider
import java.util.concurrent.ConcurrentHashMap

internal class FlagRegistry {
    @Volatile
    private var anyFlag: Provider<*>? = null

    @Volatile
    private var noFlag: Provider<*>? = null
    private val exactFlags = ConcurrentHashMap<String, Provider<*>>()

    fun isEmpty() = noFlag == null && anyFlag == null && exactFlags.isEmpty()

    fun register(flag: String?, provider: Provider<*>) {
        when (flag) {
            null -> noFlag = provider
            "*" -> anyFlag = provider
            else -> exactFlags[flag] = provider
        }
    }

    fun unregister(flag: String?) {
        when (flag) {
            null -> noFlag = null
            "*" -> anyFlag = null
            else -> exactFlags.remove(flag)
        }
    }

    /**
     * A null flag tries the unflagged provider, then the wildcard. A named flag such as "debug"
     * tries its own entry, then the wildcard. "*" returns only the wildcard.
     */
    fun resolve(flag: String?): Provider<*>? =
        when (flag) {
            null -> noFlag ?: anyFlag
            "*" -> anyFlag
            else -> exactFlags[flag] ?: anyFlag
        }

    fun registerIfAbsent(flag: String?, defaultValue: () -> Provider<*>) {
        when (flag) {
            null -> if (noFlag == null) noFlag = defaultValue()
            "*" -> if (anyFlag == null) anyFlag = defaultValue()
            else -> exactFlags.computeIfAbsent(flag) { defaultValue() }
        }
    }
}
