/*
 * Keeps one selection flag per adapter position for a KSelectionAdapter, observing its data
 * changes to keep the flags in step. Attaching unregisters from any earlier adapter, registers on
 * the new one and fills the flags with false. Insert, remove and move notifications shift the
 * flags so selections follow their items. A full change marks everything unselected. Group
 * positions of an IGroupAdapter are never selectable.
 */
package com.zendevia.oto.common.adapter

import androidx.recyclerview.widget.RecyclerView

open class DefaultSelectionRecorder : RecyclerView.AdapterDataObserver(), SelectionRecorder {

    /**
     * Index equals adapter position, so its size must track the adapter's item count.
     */
    private val records = mutableListOf<Boolean>()

    private var adapter: KSelectionAdapter? = null

    @Suppress("MemberVisibilityCanBePrivate")
    fun getSelectedItemIndices(): List<Int> {
        val indices = mutableListOf<Int>()
        // For example, records [false, true, true] yields [1, 2].
        records.forEachIndexed { index, isSelected ->
            if (isSelected) {
                indices.add(index)
            }
        }
        return indices
    }

    override fun onAttached(adapter: KSelectionAdapter) {
        // Done first so one recorder never stays registered on two adapters.
        unregisterObserver()
        this.adapter = adapter
        registerObserver()
        resetRecords()
    }

    override fun onDetached(adapter: KSelectionAdapter) {
        // Identity check: a detach call from any other adapter is ignored.
        if (this.adapter === adapter) {
            unregisterObserver()
            records.clear()
            this.adapter = null
        }
    }

    override fun canSelect(position: Int): Boolean {
        if (position == RecyclerView.NO_POSITION) return false
        // With no adapter attached, null is not an IGroupAdapter, so the result is true.
        return adapter.let {
            if (it is IGroupAdapter) !it.isGroup(position)
            else true
        }
    }

    override fun isSelected(position: Int): Boolean {
        // Throws IndexOutOfBoundsException for a position outside the recorded range.
        return records[position]
    }

    override fun recordSelection(position: Int, selected: Boolean) {
        records[position] = selected
    }

    override fun onChanged() {
        super.onChanged()
        resetRecords()
    }

    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        super.onItemRangeInserted(positionStart, itemCount)
        // Example: inserting 2 at 1 into [a, b] gives [a, false, false, b].
        val newItems = MutableList(itemCount) { false }
        records.addAll(positionStart, newItems)
    }

    override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
        super.onItemRangeRemoved(positionStart, itemCount)
        removeRecords(positionStart, itemCount)
    }

    override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
        super.onItemRangeMoved(fromPosition, toPosition, itemCount)
        // Copied with toList because the subList view is cleared by removeRecords. Example: moving
        // 1 from 0 to 2 in [x, y, z] gives [y, z], then [y, z, x].
        val movedRecords = records.subList(fromPosition, fromPosition + itemCount).toList()
        removeRecords(fromPosition, itemCount)
        records.addAll(toPosition, movedRecords)
    }

    private fun resetRecords() {
        records.clear()
        val itemCount = adapter?.itemCount ?: 0
        repeat(itemCount) { records.add(false) }
    }

    private fun removeRecords(start: Int, count: Int) {
        // Skips an empty range.
        if (count > 0) records.subList(start, start + count).clear()
    }

    private fun registerObserver() {
        // runCatching swallows the IllegalStateException that RecyclerView throws for an observer
        // that is already registered, or not registered on unregister.
        runCatching { adapter?.registerAdapterDataObserver(this) }
    }

    private fun unregisterObserver() {
        runCatching { adapter?.unregisterAdapterDataObserver(this) }
    }
}
