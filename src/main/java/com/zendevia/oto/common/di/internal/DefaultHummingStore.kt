/*
 * Wraps a caller-supplied mutable map so that reads share a read lock and writes take the
 * exclusive write lock, letting many readers run together.
 */
package com.zendevia.oto.common.di.internal

import com.zendevia.oto.common.di.HummingStore
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write

internal class DefaultHummingStore<K : Any, V : Any>(
    private val store: MutableMap<K, V>
) : HummingStore<K, V> {
    private val lock = ReentrantReadWriteLock()

    override fun containsKey(key: K): Boolean = lock.read {
        store.containsKey(key)
    }

    override fun containsValue(value: V): Boolean = lock.read {
        store.containsValue(value)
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

    /**
     * A hit costs only the shared read lock. On a miss the key is read again under the write lock,
     * because another thread may have stored a value between the two locks, so defaultValue runs
     * only while the key is still absent.
     */
    override fun getOrPut(key: K, defaultValue: () -> V): V = lock.read {
        store[key]
    } ?: lock.write {
        val value = store[key] ?: defaultValue().also { store[key] = it }
        value
    }
}
