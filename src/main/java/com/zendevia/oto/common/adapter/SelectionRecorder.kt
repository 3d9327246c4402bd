package com.zendevia.oto.common.adapter

/**
 * The SelectionRecorder interface defines contract for objects that manages the selection state of certain positions.
 */
interface SelectionRecorder {

    /**
     * Called when the recorder is attached to a KSelectionAdapter.
     *
     * @param adapter The KSelectionAdapter to which this recorder is attached.
     */
    fun onAttached(adapter: KSelectionAdapter)

    /**
     * Called when the recorder is detached from a KSelectionAdapter.
     *
     * @param adapter The KSelectionAdapter from which this recorder is detached.
     */
    fun onDetached(adapter: KSelectionAdapter)

    /**
     * Determines if the item at a specified position can be selected.
     *
     * @param position The position of the item to check.
     * @return `true` if the item can be selected, `false` otherwise.
     */
    fun canSelect(position: Int): Boolean

    /**
     * Checks if the item at a specified position is selected.
     *
     * @param position The position of the item to check.
     * @return `true` if the item is selected, `false` otherwise.
     */
    fun isSelected(position: Int): Boolean

    /**
     * Records the selection state of an item at a specified position.
     *
     * @param position The position of the item whose selection state is to be recorded.
     * @param selected `true` to mark the item as selected, `false` to mark it as not selected.
     */
    fun recordSelection(position: Int, selected: Boolean)
}
