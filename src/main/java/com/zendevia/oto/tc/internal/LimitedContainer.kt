/*
 * Keeps a list near trimSize items and reports every change through position callbacks so a
 * listener can mirror it. Each add calls trim first, which cuts items from the end opposite the
 * insertion. So for one call, onRemoved fires before onAdded. Trimming waits until the list would
 * pass trimSize by at least bufferSize, half of trimSize, so removals come in batches. Reads and
 * searches go straight to the backing list.
 */
package com.zendevia.oto.tc.internal

internal class LimitedContainer<E> @JvmOverloads constructor(
    private val trimSize: Int,
    private val onRemoved: (firstVisibleItem: Int, itemCount: Int) -> Unit = { _, _ -> },
    private val onAdded: (firstVisibleItem: Int, itemCount: Int) -> Unit = { _, _ -> },
    private val onReplaced: (firstVisibleItem: Int, itemCount: Int) -> Unit = { _, _ -> },
    private val trimEnabled: Boolean = true
) {
    init {
        // A trimSize of at least 2 keeps bufferSize at 1 or more, so trim only runs once the list
        // would pass trimSize.
        require(trimSize > 1) { "trimSize($trimSize) must be greater than 1." }
    }

    // Slack above trimSize: with trimSize 10 this is 5, so the list may grow to 14 items before a
    // trim cuts it back to 10.
    private val bufferSize = trimSize shr 1

    // Exposes removeRange so the container can trim a range in one step
    private val delegate = object : ArrayList<E>(maxOf(trimSize, 16)) {
        // Made public so trim can drop a whole run of items in one call.
        public override fun removeRange(fromIndex: Int, toIndex: Int) {
            super.removeRange(fromIndex, toIndex)
        }
    }

    val size get() = delegate.size

    fun addFirst(e: E) {
        trim(addCount = 1, appended = false)
        delegate.add(0, e)
        onAdded(0, 1)
    }

    // Inserts the whole batch at the front in its own order and reports it as one range at
    // position 0.
    fun addAllFirst(es: List<E>) {
        val count = es.size
        if (count > 0) {
            trim(addCount = count, appended = false)
            if (delegate.addAll(0, es)) {
                onAdded(0, count)
            }
        }
    }

    // Out-of-range indices are clamped: an index at or past the end appends, and zero or below
    // inserts at the front. The check uses the size after trimming.
    fun add(index: Int, e: E, trimLast: Boolean = true) {
        // With trimLast true the trim cuts items from the end, otherwise from the front.
        trim(addCount = 1, appended = !trimLast)
        val currentSize = delegate.size
        when {
            index >= currentSize -> {
                delegate.add(e)
                onAdded(currentSize, 1)
            }

            index <= 0 -> {
                delegate.add(0, e)
                onAdded(0, 1)
            }

            else -> {
                delegate.add(index, e)
                onAdded(index, 1)
            }
        }
    }

    fun addLast(e: E) {
        trim(addCount = 1, appended = true)
        // The size read before adding is the position of the new item.
        val currentSize = delegate.size
        if (delegate.add(e)) {
            onAdded(currentSize, 1)
        }
    }

    fun addAllLast(es: List<E>) {
        val count = es.size
        if (count > 0) {
            trim(addCount = count, appended = true)
            val currentSize = delegate.size
            if (delegate.addAll(es)) {
                onAdded(currentSize, count)
            }
        }
    }

    // Only the first match is replaced; with no match nothing changes and no callback fires.
    fun replace(e: E, predicate: (E) -> Boolean) {
        val index = delegate.indexOfFirst(predicate)
        if (index != -1) {
            delegate[index] = e
            onReplaced(index, 1)
        }
    }

    operator fun get(index: Int): E = delegate[index]

    fun firstOrNull(): E? = delegate.firstOrNull()

    fun lastOrNull(): E? = delegate.lastOrNull()

    // Walks backwards so the match nearest the end is found first.
    fun findLast(predicate: (E) -> Boolean): E? {
        val iterator = delegate.listIterator(delegate.size)
        while (iterator.hasPrevious()) {
            val value = iterator.previous()
            if (predicate(value)) {
                return value
            }
        }
        return null
    }

    fun findFirst(predicate: (E) -> Boolean): E? {
        val iterator = delegate.iterator()
        while (iterator.hasNext()) {
            val value = iterator.next()
            if (predicate(value)) {
                return value
            }
        }
        return null
    }

    fun indexOfFirst(predicate: (E) -> Boolean): Int {
        return delegate.indexOfFirst(predicate)
    }

    fun indexOfLast(predicate: (E) -> Boolean): Int {
        val iterator = delegate.listIterator(delegate.size)
        while (iterator.hasPrevious()) {
            if (predicate(iterator.previous())) {
                // After previous(), nextIndex() equals the index of the element just returned.
                return iterator.nextIndex()
            }
        }
        return -1
    }

    // Matches by equals and removes only the first occurrence; an absent item triggers no
    // callback.
    fun remove(e: E) {
        val index = delegate.indexOf(e)
        if (index != -1) {
            delegate.removeAt(index)
            onRemoved(index, 1)
        }
    }

    // An invalid index throws from the list before onRemoved is called.
    fun removeAt(index: Int) {
        delegate.removeAt(index)
        onRemoved(index, 1)
    }

    fun removeLast(e: E) {
        val index = delegate.lastIndexOf(e)
        if (index != -1) {
            delegate.removeAt(index)
            onRemoved(index, 1)
        }
    }

    // fromLast only changes the search order, not the result.
    fun any(fromLast: Boolean = false, predicate: (E) -> Boolean): Boolean {
        return if (fromLast) {
            val iterator = delegate.listIterator(delegate.size)
            while (iterator.hasPrevious()) {
                if (predicate(iterator.previous())) {
                    return true
                }
            }
            false
        } else {
            delegate.any(predicate)
        }
    }

    // Frees room for addCount new items; appended says which end receives them, so the other end
    // is cut. With trimSize 10, a list of 14 getting one more item gives exceedCount 5, which
    // reaches bufferSize 5. Five items are removed and the list ends at 10 after the add.
    private fun trim(addCount: Int, appended: Boolean = true) {
        if (!trimEnabled) {
            return
        }
        when {
            // 一次性添加超过预期，直接清空再添加
            addCount >= trimSize + bufferSize -> {
                // A batch of trimSize + bufferSize items or more replaces everything, e.g. 15
                // items when trimSize is 10.
                clear()
            }

            else -> {
                // How far past trimSize the list would be after adding; below bufferSize nothing
                // is removed.
                val exceedCount = delegate.size + addCount - trimSize
                when {
                    exceedCount >= bufferSize -> {
                        when {
                            // 超出的量大于容器实际大小
                            exceedCount >= delegate.size -> {
                                // The excess covers the whole list, e.g. 3 items plus a batch of
                                // 12 with trimSize 10 gives exceedCount 5, so all 3 go.
                                clear()
                            }

                            else -> {
                                // 从后面添加，则删除前面
                                val start = if (appended) {
                                    // New items go to the end, so the oldest ones at the front are
                                    // dropped.
                                    0
                                } else {
                                    // 从前面添加，则删除后面
                                    delegate.size - exceedCount
                                }
                                val end = start + exceedCount
                                delegate.removeRange(start, end)
                                onRemoved(start, exceedCount)
                            }
                        }
                    }
                }
            }
        }
    }

    // Empties the list and reports one removal range; an empty list fires no callback.
    fun clear() {
        val count = delegate.size
        if (count > 0) {
            delegate.clear()
            onRemoved(0, count)
        }
    }

    override fun toString(): String {
        return "LimitedContainer(trimSize=$trimSize, delegate=$delegate)"
    }
}
