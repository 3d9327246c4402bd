/*
 * Each invocation creates a new HashMap-backed store keyed by class rather than a shared one.
 */
package com.zendevia.oto.common.di.annotation

import com.zendevia.oto.common.di.HummingStore
import kotlin.reflect.KClass

@PublishedApi
internal val SingletonProcessorInstancesCache: () -> HummingStore<KClass<*>, Any> = { HummingStore.newStore() }
