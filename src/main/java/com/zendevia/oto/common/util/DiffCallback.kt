/*
 * Adapts two ItemProvider lists to RecyclerView's DiffUtil so it can compute the changes between
 * them. Both the identity check and the content check go through one helper that reads the item at
 * each position. It returns true for the same reference and false for differing runtime classes,
 * and only otherwise calls the configurable lambda. Instances come from the companion factory.
 */
package com.zendevia.oto.common.util

import androidx.recyclerview.widget.DiffUtil
import com.zendevia.oto.common.adapter.ItemProvider

class DiffCallback<T : Any> private constructor(
    private val oldItemProvider: ItemProvider<T>,
    private val newItemProvider: ItemProvider<T>,
    var areItemsSame: (T, T) -> Boolean = { old, new -> old == new },
    var areContentsSame: (T, T) -> Boolean = { old, new -> old == new },
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int {
        return oldItemProvider.itemSize
    }

    override fun getNewListSize(): Int {
        return newItemProvider.itemSize
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return areSame(oldItemPosition, newItemPosition) { oldItem: T, newItem: T ->
            areItemsSame.invoke(oldItem, newItem)
        }
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return areSame(oldItemPosition, newItemPosition) { oldItem: T, newItem: T ->
            areContentsSame.invoke(oldItem, newItem)
        }
    }

    private fun areSame(
        oldItemPosition: Int,
        newItemPosition: Int,
        areSame: (T, T) -> Boolean,
    ): Boolean {
        val oldItem = oldItemProvider.getItem(oldItemPosition)
        val newItem = newItemProvider.getItem(newItemPosition)

        // The same reference counts as equal without calling either lambda.
        if (oldItem === newItem) {
            return true
        }

        // Items of different runtime classes are never treated as the same
        if (oldItem.javaClass != newItem.javaClass) {
            return false
        }

        return areSame(oldItem, newItem)
    }

    companion object {
        fun <T : Any> create(
            oldItemProvider: ItemProvider<T>,
            newItemProvider: ItemProvider<T>,
            builder: DiffCallback<T>.() -> Unit,
        ): DiffCallback<T> {
            val diffCallback = DiffCallback<T>(
                oldItemProvider = oldItemProvider,
                newItemProvider = newItemProvider
            )

            // Runs the builder before returning, so replacements for either lambda apply before
            // DiffUtil calls back.
            diffCallback.builder()

            return diffCallback
        }
    }
}
