/*
 * Computes and applies RecyclerView adapter updates when a backing list changes. Every dispatch
 * overload ends in the provider-based one, which launches a coroutine in the supplied scope and
 * takes a shared Mutex. Under the lock it reads both sizes, computes a DiffUtil result on
 * Dispatchers.Default when both sides are non-empty, then calls replaceItems and notifies the
 * adapter. The supplied item comparators decide identity and content equality.
 */
package com.zendevia.oto.common.util

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.zendevia.oto.common.adapter.ItemProvider
import com.zendevia.oto.common.adapter.ProviderUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class DiffDispatcher<T : Any> private constructor(
    private val provideScope: () -> CoroutineScope,
    private val provideRecyclerView: () -> RecyclerView,
    private val areItemsSame: (T, T) -> Boolean = { old, new -> old == new },
    private val areContentsSame: (T, T) -> Boolean = { old, new -> old == new }
) {
    // Serializes dispatches, so each diff reads the data left by the previous replaceItems.
    private val lock = Mutex()

    // After the diff, replaceItems copies newItems into oldItems, so oldItems ends up mirroring
    // the new data.
    fun dispatch(oldItems: MutableList<T>, newItems: List<T>, onDispatched: () -> Unit = {}) {
        dispatch(ProviderUtil(oldItems), ProviderUtil(newItems), {
            oldItems.clear()
            oldItems.addAll(newItems)
        }, onDispatched)
    }

    fun dispatch(
        countOldItem: () -> Int,
        visitOldItem: (Int) -> T,

        countNewItem: () -> Int,
        visitNewItem: (Int) -> T,

        replaceItems: () -> Unit,
        onDispatched: () -> Unit = {}
    ) = dispatch(
        oldItemProvider = ProviderUtil(
            countOldItem,
            visitOldItem
        ),
        newItemProvider = ProviderUtil(
            countNewItem,
            visitNewItem
        ),
        replaceItems = replaceItems,
        onDispatched = onDispatched
    )

    fun dispatch(
        oldItemProvider: ItemProvider<T>,
        newItemProvider: ItemProvider<T>,
        replaceItems: () -> Unit,
        onDispatched: () -> Unit = {}
    ) {
        val recyclerView = provideRecyclerView()
        // With no adapter attached, nothing launches, and neither replaceItems nor onDispatched
        // runs.
        val adapter = recyclerView.adapter ?: return

        provideScope().launch {
            lock.withLock {
                // Sizes are read inside the lock, so they reflect the data at run time, not at
                // call time.
                val oldSize = oldItemProvider.itemSize
                val newSize = newItemProvider.itemSize

                // No diff needed when either side is empty
                if (oldSize == 0 || newSize == 0) {
                    replaceItems()
                    // Only one side is empty here. For example, old 0 and new 5 gives an insert of
                    // range (0, 5), and old 3 and new 0 gives a removal of range (0, 3). When both
                    // sides are 0, no notification is sent.
                    when {
                        newSize != 0 -> adapter.notifyItemRangeInserted(0, newSize)
                        oldSize != 0 -> adapter.notifyItemRangeRemoved(0, oldSize)
                    }
                } else {
                    // Only the diff computation moves to Dispatchers.Default. The rest runs in the
                    // launching scope's context.
                    val result = withContext(Dispatchers.Default) {
                        DiffUtil.calculateDiff(
                            DiffCallback.create(
                                oldItemProvider,
                                newItemProvider
                            ) {
                                this.areItemsSame = this@DiffDispatcher.areItemsSame
                                this.areContentsSame = this@DiffDispatcher.areContentsSame
                            })
                    }
                    // The data is replaced only after the diff, so the diff reads the old items
                    // and the adapter sees new data just as the updates arrive.
                    replaceItems()
                    result.dispatchUpdatesTo(adapter)
                }
                // Runs while the lock is still held, so the next dispatch waits for this callback.
                onDispatched()
            }
        }
    }

    companion object {

        /**
         * Takes its identity and content checks from the items' own areSame and areContentSame.
         */
        fun <T : Diffable<in T>> create(
            provideScope: () -> CoroutineScope,
            provideRecyclerView: () -> RecyclerView,
        ): DiffDispatcher<T> {
            return DiffDispatcher(
                provideScope,
                provideRecyclerView,
                areItemsSame = { oldItem, newItem -> oldItem.areSame(newItem) },
                areContentsSame = { oldItem, newItem -> oldItem.areContentSame(newItem) }
            )
        }

        fun <T : Any> create(
            provideScope: () -> CoroutineScope,
            provideRecyclerView: () -> RecyclerView,
            areItemsSame: (T, T) -> Boolean = { old, new -> old == new },
            areContentsSame: (T, T) -> Boolean = { old, new -> old == new }
        ): DiffDispatcher<T> {
            return DiffDispatcher(
                provideScope,
                provideRecyclerView,
                areItemsSame,
                areContentsSame
            )
        }
    }

}
