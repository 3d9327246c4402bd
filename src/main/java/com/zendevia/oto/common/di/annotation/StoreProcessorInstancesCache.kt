/*
 * Calling this object returns whatever HummingStore.newWeakValueStore() yields, keyed by Key; the
 * object itself keeps no store between calls.
 */
package com.zendevia.oto.common.di.annotation

import com.zendevia.oto.common.di.HummingStore
import com.zendevia.oto.common.di.Key

internal object StoreProcessorInstancesCache : () -> HummingStore<Key<*>, Any> {
    override fun invoke(): HummingStore<Key<*>, Any> {
        return HummingStore.newWeakValueStore()
    }
}
