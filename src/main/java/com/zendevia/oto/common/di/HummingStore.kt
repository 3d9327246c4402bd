/*
 * Defines a small map-like store contract and factory functions that pick its backing store: a
 * plain HashMap, a synchronized WeakHashMap, a weak-value store or a size-bounded LRU cache.
 */
package com.zendevia.oto.common.di

import com.zendevia.oto.common.di.internal.DefaultHummingStore
import com.zendevia.oto.common.di.internal.LruCacheHummingStore
import com.zendevia.oto.common.di.internal.WeakValueHummingStore
import java.util.Collections
import java.util.HashMap
import java.util.WeakHashMap

internal interface HummingStore<K : Any, V> {
  operator fun get(key: K): V?
  fun put(key: K, value: V): V?

  fun getOrPut(key: K, defaultValue: () -> V): V
  fun containsKey(key: K): Boolean
  fun containsValue(value: V): Boolean
  fun remove(key: K): V?

  companion object {
    operator fun <K : Any, V : Any> invoke(): HummingStore<K, V> = DefaultHummingStore(HashMap())

    inline fun <K : Any, V : Any> newStore(): HummingStore<K, V> = invoke()
    // WeakHashMap is not thread-safe by itself, so it is wrapped in a synchronized map, and
    // entries drop once their key becomes unreachable.
    fun <K : Any, V : Any> newWeakKeyStore(): HummingStore<K, V> =
      DefaultHummingStore(Collections.synchronizedMap(WeakHashMap<K, V>()))
    fun <K : Any, V> newWeakValueStore(): HummingStore<K, V> = WeakValueHummingStore<K, V>()
    fun <K : Any, V : Any> newLruCache(maxSize: Int): HummingStore<K, V> = LruCacheHummingStore(maxSize)
  }
}
