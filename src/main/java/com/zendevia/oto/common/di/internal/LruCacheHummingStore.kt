/*
 * Keeps the store in an androidx LruCache bounded by maxSize, guarded by the same read-write
 * locking scheme as the default store.
 */
package com.zendevia.oto.common.di.internal

import androidx.collection.LruCache
import com.zendevia.oto.common.di.HummingStore
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write

internal class LruCacheHummingStore<K : Any, V : Any>(
    maxSize: Int
) : HummingStore<K, V> {
    private val lock = ReentrantReadWriteLock()
    private val store = LruCache<K, V>(maxSize)

    override fun containsKey(key: K): Boolean = lock.read {
        // LruCache.get counts as an access, so this check also marks the key as recently used.
        store[key] != null
    }

    override fun containsValue(value: V): Boolean = lock.read {
        // snapshot copies the entries before searching them.
        store.snapshot().containsValue(value)
    }

    override fun get(key: K): V? = lock.read {
        store[key]
    }

    override fun put(key: K, value: V): V? = lock.write {
        store.put(key, value)
    }

    override fun remove(key: K): V? = lock.write {
        store.remove(key)
    }

    override fun getOrPut(key: K, defaultValue: () -> V): V = lock.read {
        store[key]
    } ?: lock.write {
        // Reading the key again under the write lock returns a value stored by another thread in
        // the meantime; a new put can evict the least recently used entry.
        store[key] ?: defaultValue().also { store.put(key, it) }
    }
}
