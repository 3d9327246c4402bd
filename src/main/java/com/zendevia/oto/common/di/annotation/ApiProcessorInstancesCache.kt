/*
 * Every call of this lambda returns a new weak-value store keyed by Key rather than a shared one.
 */
package com.zendevia.oto.common.di.annotation

import com.zendevia.oto.common.di.HummingStore
import com.zendevia.oto.common.di.Key

@PublishedApi
internal val ApiProcessorInstancesCache: () -> HummingStore<Key<*>, Any> = { HummingStore.newWeakValueStore() }
