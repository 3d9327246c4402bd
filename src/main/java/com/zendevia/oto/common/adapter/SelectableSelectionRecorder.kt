package com.zendevia.oto.common.adapter

import androidx.recyclerview.widget.RecyclerView

/**
 * An implementation of the SelectionRecorder interface that tracks selections for items
 * implementing the Selectable interface.
 * This recorder is responsible for determining if an item at a given position can be selected
 * and for recording its selection state.
 */
open class SelectableSelectionRecorder : SelectionRecorder {

    /**
     * Holds only the most recently attached adapter.
     */
    private var adapter: KSelectionAdapter? = null

    /**
     * Called when the recorder is attached to a KSelectionAdapter.
     */
    override fun onAttached(adapter: KSelectionAdapter) {
        this.adapter = adapter
    }

    /**
     * Called when the recorder is detached from a KSelectionAdapter.
     */
    override fun onDetached(adapter: KSelectionAdapter) {
        // Detaching an older adapter after a newer one was attached leaves the newer one in place.
        if (this.adapter === adapter) this.adapter = null
    }

    /**
     * Determines if the item at the specified position can be selected.
     */
    override fun canSelect(position: Int): Boolean {
        if (position == RecyclerView.NO_POSITION) return false
        // The explicit cast is needed because a mutable property cannot be smart cast. Group rows
        // are never selectable.
        if (adapter is IGroupAdapter && (adapter as IGroupAdapter).isGroup(position)) return false
        return true
    }

    /**
     * Checks whether the item at the specified position is selected.
     */
    override fun isSelected(position: Int): Boolean {
        // A null item, a missing adapter, or an item that is not Selectable reads as unselected.
        return adapter?.itemAt?.invoke(position)?.let {
            (it as? Selectable)?.isSelected
        } ?: false
    }

    /**
     * Records the selection state of the item at the specified position.
     */
    override fun recordSelection(position: Int, selected: Boolean) {
        // Selection state lives on the item itself, so non-Selectable items and a detached
        // recorder ignore the call.
        adapter?.itemAt?.invoke(position)?.let {
            (it as? Selectable)?.isSelected = selected
        }
    }
}
