package com.zendevia.oto.common.di.internal

import com.zendevia.oto.common.di.HummingStore
import java.lang.ref.WeakReference
import java.util.HashMap
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write

/**
 * Holds values through [WeakReference]: an entry whose value was collected reads as absent.
 */
internal class WeakValueHummingStore<K : Any, V> : HummingStore<K, V> {
    private val lock = ReentrantReadWriteLock()
    private val store = HashMap<K, WeakReference<V & Any>>()

    override fun containsKey(key: K): Boolean = get(key) != null

    override fun containsValue(value: V): Boolean = lock.read {
        store.values.any { it.get() == value }
    }

    override fun get(key: K): V? = lock.read {
        store[key]?.get()
    }

    override fun put(key: K, value: V): V? = lock.write {
        store.put(key, WeakReference(value!!))?.get()
    }

    override fun remove(key: K): V? = lock.write {
        store.remove(key)?.get()
    }

    override fun getOrPut(key: K, defaultValue: () -> V): V = get(key) ?: lock.write {
        // Checked again under the write lock, and cleared entries are dropped on the way.
        store[key]?.get() ?: defaultValue().also { value ->
            store.values.removeAll { it.get() == null }
            store[key] = WeakReference(value!!)
        }
    }
}
