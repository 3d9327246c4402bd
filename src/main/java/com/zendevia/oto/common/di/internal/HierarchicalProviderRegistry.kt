/*
 * Routes every Key first by its base class to a FlagRegistry, then by its flag inside it. Changes
 * go through ConcurrentHashMap compute functions, so each base class's registry is created,
 * changed or removed atomically for that class.
 */
package com.zendevia.oto.common.di.internal

import com.zendevia.oto.common.di.Key
import com.zendevia.oto.common.di.Provider
import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass

internal class HierarchicalProviderRegistry: ProviderRegistry {
    private val store: ConcurrentHashMap<KClass<*>, FlagRegistry> = ConcurrentHashMap()

    override fun <T : Any> register(key: Key<T>, provider: Provider<T>) {
        // compute creates at most one FlagRegistry per base type, even across threads.
        store.compute(key.base) { _, registry ->
            (registry ?: FlagRegistry()).also { it.register(key.flag, provider) }
        }
    }

    override fun <T : Any> registerIfAbsent(
        key: Key<T>,
        defaultValue: () -> Provider<T>
    ) {
        store.compute(key.base) { _, registry ->
            (registry ?: FlagRegistry()).also { it.registerIfAbsent(key.flag, defaultValue) }
        }
    }

    override fun unregister(key: Key<*>) {
        unregister(key.base, key.flag)
    }

    override fun unregister(base: KClass<*>, flag: String?) {
        // Returning null from the remapping function removes the base entry, so a class left with
        // no providers holds no registry.
        store.computeIfPresent(base) { _, registry ->
            registry.unregister(flag)
            if (registry.isEmpty()) null else registry
        }
    }

    override fun <T : Any> resolve(key: Key<T>): Provider<T>? {
        // The unchecked cast relies on providers having been registered under a Key of the same
        // type.
        return store[key.base]?.resolve(key.flag) as Provider<T>?
    }

    fun <T : Any> computeOrResolve(
        key: Key<T>,
        build: () -> FlagRegistry
    ): Provider<T>? {
        // Unlike register, an absent base receives the whole FlagRegistry from build; the flag is
        // then resolved in it, and this can still give null.
        return store.computeIfAbsent(key.base) {
            build()
        }.resolve(key.flag) as Provider<T>?
    }

}
