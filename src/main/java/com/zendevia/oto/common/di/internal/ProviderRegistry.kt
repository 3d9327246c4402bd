/*
 * Defines how providers are registered, registered only when absent, removed and resolved, by Key
 * or by base class plus flag, and offers a companion factory for the default implementation.
 */
package com.zendevia.oto.common.di.internal

import com.zendevia.oto.common.di.Key
import com.zendevia.oto.common.di.Provider
import kotlin.reflect.KClass

internal interface ProviderRegistry {

    fun <T : Any> register(key: Key<T>, provider: Provider<T>)

    fun <T : Any> registerIfAbsent(
        key: Key<T>,
        defaultValue: () -> Provider<T>
    )

    fun unregister(key: Key<*>)

    /**
     * Removes a provider when the caller holds a class and a flag but no Key.
     */
    fun unregister(base: KClass<*>, flag: String?)

    fun <T : Any> resolve(key: Key<T>): Provider<T>?

    companion object {
        // ProviderRegistry() returns a HierarchicalProviderRegistry.
        operator fun invoke(): ProviderRegistry = HierarchicalProviderRegistry()
    }

}
