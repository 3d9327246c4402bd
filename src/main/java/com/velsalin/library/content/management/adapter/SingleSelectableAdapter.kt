/*
 * Tracks one selected row index for a list-backed adapter, redraws only the check state of rows
 * whose selection changes, and asks for more data as binding nears the end of the list. Selection
 * moves through selectPosition, clearSelectedPosition or a subclass calling updateSelectionState.
 * Each of these stores selectedPosition before posting the checked payload, so the partial bind
 * reads the new value through isSelected.
 */
package com.velsalin.library.content.management.adapter

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * Keeps at most one selected position; a change of selection redraws the old row (and, from
 * selectPosition, the new one), through a payload rather than a full rebind.
 */
abstract class SingleSelectableAdapter<T, VB : ViewBinding>(
    val items: List<T>,
    var onLoadMore: (() -> Unit)? = null
) : RecyclerView.Adapter<BindingHolder<VB>>() {

    /**
     * Holds NO_POSITION when nothing is selected, and only this class writes it.
     */
    var selectedPosition: Int = RecyclerView.NO_POSITION
        private set

    final override fun onBindViewHolder(
        holder: BindingHolder<VB>,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // A checked payload updates just the check state. Any other bind falls through to the
        // default implementation, which calls the subclass's two-argument onBindViewHolder.
        if (payloads.contains(PAYLOAD_CHECKED_CHANGED)) {
            updateItemViewChecked(holder, (isSelected(position)))
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }

        // With 20 items, positions 17, 18 and 19 trigger onLoadMore on full and payload binds
        // alike, so it can fire more than once.
        if (position >= itemCount - 3) { // call onLoadMore 3 items before last item visible
            onLoadMore?.invoke()
        }
    }

    override fun getItemCount(): Int = items.size

    fun selectPosition(position: Int) {
        if (position < 0 || position >= items.size || selectedPosition == position) return
        val old = selectedPosition

        this.selectedPosition = position
        if (old != RecyclerView.NO_POSITION) {
            notifyItemCheckedChanged(old)
        }
        notifyItemCheckedChanged(position)
    }

    fun clearSelectedPosition() {
        val old = selectedPosition
        if (old == RecyclerView.NO_POSITION) return

        this.selectedPosition = RecyclerView.NO_POSITION
        // Skips notifying an index the list no longer covers.
        if (old in 0 until itemCount) {
            notifyItemCheckedChanged(old)
        }
    }

    protected fun updateSelectionState(holder: BindingHolder<VB>, isSelected: Boolean) {
        if (isSelected) {
            val newPosition = holder.bindingAdapterPosition
            val old = selectedPosition

            // Only the previous row gets a checked payload and the reporting row is not notified.
            // A false isSelected changes nothing.
            if (newPosition != old) {
                selectedPosition = newPosition
                if (old != RecyclerView.NO_POSITION) {
                    notifyItemCheckedChanged(old)
                }
            }
        }
    }

    private fun notifyItemCheckedChanged(position: Int) {
        notifyItemChanged(position, PAYLOAD_CHECKED_CHANGED)
    }

    protected fun isSelected(position: Int) = selectedPosition == position

    protected abstract fun updateItemViewChecked(holder: BindingHolder<VB>, isSelected: Boolean)

    private companion object {
        const val PAYLOAD_CHECKED_CHANGED = "checked_changed"
    }
}
