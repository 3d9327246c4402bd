/*
 * Calling this object returns whatever HummingStore.newWeakValueStore() yields, keyed by KClass;
 * the object itself keeps no store between calls.
 */
package com.zendevia.oto.common.di.annotation

import com.zendevia.oto.common.di.HummingStore
import kotlin.reflect.KClass

internal object StatelessProcessorInstancesCache : () -> HummingStore<KClass<*>, Any> {
    override fun invoke(): HummingStore<KClass<*>, Any> {
        return HummingStore.newWeakValueStore()
    }
}
