/*
 * Keeps the set of selected data items for a KSelectionAdapter, keyed by the item objects rather
 * than by their positions. onAttached registers it as that adapter's data observer, so a full data
 * change clears the set and a range removal prunes it. Every position query goes through the
 * adapter's itemAt, and does nothing when itemAt is null.
 */
package com.zendevia.oto.common.adapter

import androidx.recyclerview.widget.RecyclerView

/**
 * Recorder of quick selection that will be changed while changing data of the KSelectionAdapter.
 */
class HashSelectionRecorder : RecyclerView.AdapterDataObserver(), SelectionRecorder {
    private var adapter: KSelectionAdapter? = null
    /**
     * Holds item objects, so a selection follows its item when other rows are inserted or moved.
     */
    private val records = HashSet<Any>()

    val selectedItems: Set<Any>
        get() = records.toSet()

    override fun onAttached(adapter: KSelectionAdapter) {
        // Unregisters from any previous adapter first, so one recorder observes at most one
        // adapter; the old adapter's records are dropped.
        unregisterObserver()
        this.adapter = adapter
        registerObserver()
        records.clear()
    }

    override fun onDetached(adapter: KSelectionAdapter) {
        // A detach from an adapter other than the current one is ignored.
        if (this.adapter == adapter) {
            unregisterObserver()
            records.clear()
            this.adapter = null
        }
    }

    override fun canSelect(position: Int): Boolean {
        if (position == RecyclerView.NO_POSITION) return false
        // Group rows of an IGroupAdapter are never selectable; any other adapter allows every
        // valid position.
        return adapter is IGroupAdapter == false
            || requireNotNull(adapter as IGroupAdapter).isGroup(position) == false
    }

    override fun isSelected(position: Int): Boolean {
        return null != adapter?.itemAt
            ?.invoke(position)
            ?.takeIf(records::contains)
    }

    override fun recordSelection(position: Int, selected: Boolean) {
        adapter?.itemAt
            ?.invoke(position)
            ?.let { item ->
                if (selected) records.add(item) else records.remove(item)
            }
    }

    /**
     * Clear the data that were selected while changing the full data.
     */
    override fun onChanged() {
        super.onChanged()
        records.clear()
    }

    override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
        super.onItemRangeRemoved(positionStart, itemCount)
        // Example: with records {A, C} and rows A, B, C, removing C leaves items {A, B}, so the
        // records become {A}. Without itemAt the records stay unchanged.
        val adapter = adapter ?: return
        adapter.itemAt?.let { itemAt ->
            buildSet<Any>(adapter.itemCount) {
                // The rows are already gone from the adapter, so keep only records whose items
                // remain; null items are skipped.
                for (position in 0 until adapter.itemCount) {
                    itemAt(position)?.let { add(it) }
                }
            }
        }?.let(records::retainAll)
    }

    private fun registerObserver() {
        // runCatching swallows the exception RecyclerView throws when an observer is registered
        // twice or when an unregistered one is removed.
        runCatching { adapter?.registerAdapterDataObserver(this) }
    }

    private fun unregisterObserver() {
        runCatching { adapter?.unregisterAdapterDataObserver(this) }
    }
}
