/*
 * Implements a mutable map that keeps entries in insertion order. Keys and values sit in two
 * parallel lists, and a hash map gives each key's list position for direct lookup. The positional
 * methods read those lists directly, while the entries, keys and values views call back into the
 * map. Every change goes through put, remove or clear, which keep all three structures in step. A
 * removal shifts later entries down and rewrites their stored positions.
 */
package com.zendevia.oto.common.adapter

// Not thread safe !!

class KArrayMap<K, V> : MutableMap<K, V> {

  override val size: Int
    get() = _keys.size

  /**
   * Invariant: keyIndex[_keys[i]] == i for every i, and both lists always have the same length.
   */
  private val keyIndex = HashMap<K, Int>()
  private val _keys    = arrayListOf<K>()
  private val _values  = arrayListOf<V>()

  fun indexOfKey(key: K): Int {
    return keyIndex[key] ?: -1
  }

  /**
   * Linear scan with equals, so duplicate values report the earliest position; -1 if absent.
   */
  fun indexOfValue(value: V): Int {
    return _values.indexOf(value)
  }

  fun keyAt(index: Int): K {
    return _keys[index]
  }

  fun valueAt(index: Int): V {
    return _values[index]
  }

  /**
   * Replaces only the value at a position, leaving the key and keyIndex untouched; an out-of-range
   * index throws from the list.
   */
  fun setValueAt(index: Int, value: V): V {
    val old = _values[index]
    _values[index] = value

    return old
  }

  fun removeAt(index: Int): V? {
    return remove(_keys[index])
  }

  override fun remove(key: K): V? {
    val removeIndex = keyIndex.remove(key) ?: return null

    // Example: keys [a, b, c], removing b at 1 leaves [a, c], and the loop below rewrites c's
    // index from 2 to 1.
    _keys.removeAt(removeIndex)
    val value = _values.removeAt(removeIndex)

    for (i in removeIndex until _keys.size) {
      keyIndex[_keys[i]] = i
    }

    return value
  }

  override fun containsKey(key: K): Boolean {
    return keyIndex.containsKey(key)
  }

  override fun containsValue(value: V): Boolean {
    return _values.contains(value)
  }

  override fun get(key: K): V? {
    val index = keyIndex[key] ?: return null
    return _values[index]
  }

  fun set(key: K, value: V): V? {
    return put(key, value)
  }

  /**
   * An existing key keeps its position and only its value changes; a new key is appended, so order
   * follows first insertion.
   */
  override fun put(key: K, value: V): V? {
    val oldIndex = keyIndex[key]

    return if (oldIndex != null) {
      val oldValue = _values[oldIndex]
      _values[oldIndex] = value
      oldValue

    } else {
      _keys.add(key)
      _values.add(value)

      keyIndex[key] = _keys.size - 1

      null
    }
  }

  override fun putAll(from: Map<out K, V>) {
    for (entry in from.entries) { put(entry.key, entry.value) }
  }

  override fun clear() {
    _keys.clear()
    _values.clear()
    keyIndex.clear()
  }

  override fun isEmpty(): Boolean {
    return _keys.isEmpty()
  }

  override val entries: MutableSet<MutableMap.MutableEntry<K, V>> = object : AbstractMutableSet<MutableMap.MutableEntry<K, V>>() {

    override fun contains(element: MutableMap.MutableEntry<K, V>): Boolean {
      // Matches only when the key is present and its stored value equals the entry's value.
      return containsKey(element.key) && get(element.key) == element.value
    }

    // Returns false when the key already maps to an equal value, since nothing changes; otherwise
    // writes through set.
    override fun add(element: MutableMap.MutableEntry<K, V>): Boolean {
      val key = element.key
      val value = element.value

      return if (containsKey(key)) {
        if (get(key) != value) {
          set(key, value)
          true

        } else {
          false
        }

      } else {
        set(key, value)
        true
      }
    }

    override fun remove(element: MutableMap.MutableEntry<K, V>): Boolean {
      return if (contains(element)) {
        this@KArrayMap.remove(element.key)
        true
      } else {
        false
      }
    }

    override fun iterator(): MutableIterator<MutableMap.MutableEntry<K, V>> {
      return object : MutableIterator<MutableMap.MutableEntry<K, V>> {
        /**
         * index is the next position to return; lastIndex is the position last returned, or -1
         * when remove is not allowed.
         */
        private var index     = 0
        private var lastIndex = -1

        override fun hasNext(): Boolean {
          return index < size
        }

        override fun next(): MutableMap.MutableEntry<K, V> {
          if (!hasNext()) throw NoSuchElementException()

          lastIndex = index

          val entryKey = keyAt(index)
          val entryValue = valueAt(index)
          index++

          return object : MutableMap.MutableEntry<K, V> {

            // Key and value are captured when next runs, so later map changes do not show in this
            // entry.
            override val key: K = entryKey
            override var value: V = entryValue

            // Updates this entry's copy and writes the new value back into the map.
            override fun setValue(newValue: V): V {
              val oldValue = value
              value = newValue

              set(key, value)

              return oldValue
            }
          }
        }

        override fun remove() {
          if (lastIndex == -1) throw IllegalStateException()

          removeAt(lastIndex)
          // With [a, b, c], after returning b index is 2; removing b moves c to 1, so the cursor
          // steps back to avoid skipping c.
          index = lastIndex
          lastIndex = -1
        }
      }
    }

    override val size: Int
      get() = this@KArrayMap.size

    override fun clear() {
      this@KArrayMap.clear()
    }
  }

  /**
   * Prints entries in list order, for example {a=1, b=2}.
   */
  override fun toString(): String {
    return _keys.indices
        .joinToString(", ", "{", "}") { i -> "${_keys[i]}=${_values[i]}" }
  }

  override val keys: MutableSet<K> = object : AbstractMutableSet<K>() {
    // A key cannot be added without a value, so this view rejects additions.
    override fun add(element: K): Boolean {
      throw UnsupportedOperationException()
    }

    override fun contains(element: K): Boolean {
      return containsKey(element)
    }

    // Removes the key together with its value.
    override fun remove(element: K): Boolean {
      val exists = containsKey(element)
      if (exists) this@KArrayMap.remove(element)
      return exists
    }

    override fun clear() {
      this@KArrayMap.clear()
    }

    override val size: Int
      get() = this@KArrayMap.size

    override fun iterator(): MutableIterator<K> {
      return object : MutableIterator<K> {
        private var index     = 0
        private var lastIndex = -1

        override fun hasNext(): Boolean {
          return index < size
        }

        override fun next(): K {
          if (!hasNext()) throw NoSuchElementException()
          lastIndex = index
          return keyAt(index++)
        }

        override fun remove() {
          if (lastIndex == -1) throw IllegalStateException()
          removeAt(lastIndex)
          // Steps back because the following key has shifted into the removed position.
          index = lastIndex
          lastIndex = -1
        }
      }
    }
  }

  override val values: MutableCollection<V> = object : AbstractMutableCollection<V>() {

    override fun add(element: V): Boolean {
      throw UnsupportedOperationException()
    }

    override fun contains(element: V): Boolean {
      return containsValue(element)
    }

    override val size: Int
      get() = this@KArrayMap.size

    override fun iterator(): MutableIterator<V> {
      return object : MutableIterator<V> {
        private var index     = 0
        private var lastIndex = -1

        override fun hasNext(): Boolean {
          return index < size
        }

        override fun next(): V {
          if (!hasNext()) throw NoSuchElementException()
          lastIndex = index
          return valueAt(index++)
        }

        override fun remove() {
          if (lastIndex == -1) throw IllegalStateException()
          removeAt(lastIndex)
          index = lastIndex
          lastIndex = -1
        }
      }
    }
  }
}
