/*
 * Adds item selection to the list adapter, with the selected state kept in a SelectionRecorder
 * rather than in the adapter. Selection changes come from setSelection, clearSelection, a mode
 * switch or a single tap on an item. Every change flows through applySelectionChange and then
 * notifySelectedChanged, which records the new state, refreshes the item view and informs
 * listeners, in that order. The adapter keeps a reference to its RecyclerView only between the
 * attach and detach callbacks, and uses it to find visible holders and to rebuild the view after a
 * mode change.
 */
package com.zendevia.oto.common.adapter

import android.view.GestureDetector
import android.view.MotionEvent
import androidx.core.view.GestureDetectorCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * Adapter with selection ability, based on [KAdapter].
 * Extends adapter behavior for handling item selection.
 */
@Suppress("UNCHECKED_CAST")
open class KSelectionAdapter @JvmOverloads constructor(
    countItems: () -> Int,
    itemAt: (position: Int) -> Any,
    private val recorder: SelectionRecorder = DefaultSelectionRecorder()
) : KAdapter(countItems, itemAt) {

    /**
     * Created on first use, without synchronization; the same instance is added to and removed
     * from each RecyclerView the adapter attaches to.
     */
    private val selectionHelper: SelectionHelper by lazy(LazyThreadSafetyMode.NONE) { SelectionHelper() }

    /**
     * Set in onAttachedToRecyclerView and cleared in onDetachedFromRecyclerView; while null, no
     * visible holder can be found, so every invalidating change falls back to notifyItemChanged.
     */
    private var recyclerView: RecyclerView? = null

    private val selectionModeListeners = mutableListOf<OnSelectionModeChangeListener>()

    internal val itemSelectedListeners = mutableListOf<OnItemSelectedChangeListener>()

    /** Selection mode used by this adapter. */
    var selectionMode: SelectionMode = SelectionMode.NONE
        set(value) {
            // The old selection is cleared before the field changes because clearSelectionInternal
            // picks its strategy from the current mode. Views are not invalidated here, since
            // resetRecyclerView rebinds them all afterwards.
            if (field != value) {
                clearSelectionInternal(false)
                field = value
                notifySelectionModeChanged(value)
                // Re-attach adapter and layout manager, keeping the layout manager state
                resetRecyclerView()
            }
        }

    @JvmOverloads
    constructor(
        items: List<Any>,
        recorder: SelectionRecorder = DefaultSelectionRecorder()
    ) : this(
        countItems = { items.size },
        itemAt = { items[it] },
        recorder = recorder
    )

    private fun isSelectionEnabled(): Boolean {
        return selectionMode.isSelectable
    }

    /**
     * Detaching and re-setting the adapter also runs onDetachedFromRecyclerView and
     * onAttachedToRecyclerView, so the recorder's onDetached and onAttached are called again.
     * Saving the layout manager state first keeps the scroll position across the rebind.
     */
    private fun resetRecyclerView() {
        recyclerView?.apply {
            val layoutManager = this.layoutManager
            val savedState = layoutManager?.onSaveInstanceState()
            this.adapter = null
            this.layoutManager = null
            this.adapter = this@KSelectionAdapter
            this.layoutManager = layoutManager
            savedState?.let { layoutManager?.onRestoreInstanceState(it) }
        }
    }

    /**
     * Final so subclasses cannot skip this step: selection state is applied after the base
     * binding, and only in a selectable mode.
     */
    final override fun onBind(holder: KHolder<Any>, position: Int, payloads: List<Any>) {
        super.onBind(holder, position, payloads)
        if (isSelectionEnabled()) {
            updateHolderSelectionState(holder, position, isSelected(position))
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Removing before adding keeps the helper from being registered twice when the adapter is
        // attached again to the same RecyclerView.
        recyclerView.removeOnItemTouchListener(selectionHelper)
        recyclerView.addOnItemTouchListener(selectionHelper)
        this.recyclerView = recyclerView
        recorder.onAttached(this)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView?.removeOnItemTouchListener(selectionHelper)
        this.recyclerView = null
        recorder.onDetached(this)
    }

    /** Adds a [OnSelectionModeChangeListener] to listen for selection mode changes. */
    fun addOnSelectionModeChangeListener(listener: OnSelectionModeChangeListener) {
        selectionModeListeners.add(listener)
    }

    /** Removes a previously registered [OnSelectionModeChangeListener]. */
    fun removeOnSelectionModeChangeListener(listener: OnSelectionModeChangeListener) {
        selectionModeListeners.remove(listener)
    }

    private fun notifySelectionModeChanged(mode: SelectionMode) {
        selectionModeListeners.forEach { it.onSelectionModeChanged(mode) }
    }

    /** Adds an [OnItemSelectedChangeListener] to listen for item selection changes. */
    open fun addOnItemSelectedChangeListener(listener: OnItemSelectedChangeListener) {
        itemSelectedListeners.add(listener)
    }

    /** Removes a previously registered [OnItemSelectedChangeListener]. */
    open fun removeOnItemSelectedChangeListener(listener: OnItemSelectedChangeListener) {
        itemSelectedListeners.remove(listener)
    }

    private fun notifyItemSelectedChanged(position: Int, isSelected: Boolean) {
        itemSelectedListeners.forEach { it.onItemSelectedChanged(position, isSelected) }
    }

    /** Sets selection state of an item at [position]. */
    fun setSelection(position: Int, isSelected: Boolean) {
        // No-op for out-of-range positions, unselectable items or a state that is already set, so
        // listeners only hear about real changes.
        if (!isSelectionEnabled() || !checkPosition(position)) return
        if (!isSelectable(position) || isSelected(position) == isSelected) return
        applySelectionChange(position, isSelected, true)
    }

    /** Clears all selections of current selection mode. */
    fun clearSelection() {
        clearSelectionInternal(true)
    }

    private fun clearSelectionInternal(invalidateItemView: Boolean) {
        if (selectionMode == SelectionMode.SINGLE) {
            clearSingleSelection(invalidateItemView)
        } else if (selectionMode == SelectionMode.MULTIPLE) {
            clearMultipleSelection(invalidateItemView)
        }
    }

    private fun clearSingleSelection(invalidateItemView: Boolean) {
        val position = getSelectionInSingleMode()
        if (checkPosition(position) && isSelectable(position) && isSelected(position)) {
            applySelectionChange(position, false, invalidateItemView)
        }
    }

    private fun clearMultipleSelection(invalidateItemView: Boolean) {
        // Scans every position, so the cost grows with itemCount; each deselection notifies
        // listeners separately.
        for (position in 0 until itemCount) {
            if (isSelectable(position) && isSelected(position)) {
                applySelectionChange(position, false, invalidateItemView)
            }
        }
    }

    /** Returns selected position in [SelectionMode.SINGLE], or [RecyclerView.NO_POSITION]. */
    fun getSelection(): Int {
        // In MULTIPLE or NONE mode this always returns NO_POSITION, even if items are selected.
        return if (selectionMode == SelectionMode.SINGLE) getSelectionInSingleMode() else RecyclerView.NO_POSITION
    }

    /** Returns whether item at [position] is selectable. */
    private fun isSelectable(position: Int): Boolean {
        return recorder.canSelect(position)
    }

    /** Returns whether item at [position] is selected. */
    private fun isSelected(position: Int): Boolean {
        return recorder.isSelected(position)
    }

    private fun updateHolderSelectionState(holder: KHolder<Any>, position: Int, selected: Boolean) {
        holder.updateSelectionState(itemAt(position), position, selected)
    }

    /** Records the selection state of the item at [position]. */
    private fun updateItemSelectionState(position: Int, selected: Boolean) {
        recorder.recordSelection(position, selected)
    }

    /**
     * In SINGLE mode, selecting first deselects the previous item. For example, with 2 selected,
     * selecting 5 recurses once with selected = false (so no further recursion), and listeners
     * receive (2, false) and then (5, true).
     */
    private fun applySelectionChange(position: Int, selected: Boolean, invalidateItemView: Boolean) {
        if (selectionMode == SelectionMode.SINGLE && selected) {
            val oldPosition = getSelectionInSingleMode()
            if (checkPosition(oldPosition)) {
                applySelectionChange(oldPosition, false, invalidateItemView)
            }
        }
        notifySelectedChanged(position, selected, invalidateItemView)
    }

    /**
     * Linear scan that returns the first selectable, selected position, or NO_POSITION when there
     * is none.
     */
    private fun getSelectionInSingleMode(): Int {
        for (position in 0 until itemCount) {
            if (recorder.canSelect(position) && recorder.isSelected(position)) {
                return position
            }
        }
        return RecyclerView.NO_POSITION
    }

    private fun notifySelectedChanged(position: Int, selected: Boolean, invalidateItemView: Boolean) {
        // The recorder is updated first so that any bind triggered below, and the listeners
        // notified last, see the new state.
        updateItemSelectionState(position, selected)
        if (invalidateItemView) {
            // A visible holder is updated in place. Otherwise notifyItemChanged makes onBind apply
            // the state when the item is bound later.
            val holder = recyclerView?.findViewHolderForAdapterPosition(position) as KHolder<Any>?
            if (holder != null) {
                updateHolderSelectionState(holder, position, selected)
            } else {
                notifyItemChanged(position)
            }
        }
        notifyItemSelectedChanged(position, selected)
    }

    /**
     * NO_POSITION (-1) and any index at or beyond itemCount fail this check.
     */
    private fun checkPosition(position: Int): Boolean {
        return position >= 0 && position < itemCount
    }

    private inner class SelectionHelper : RecyclerView.SimpleOnItemTouchListener() {

        /**
         * Set on each intercepted event; the detector's lazy initializer relies on it already
         * being non-null.
         */
        var rv: RecyclerView? = null

        /**
         * Built on the first intercepted event, using the context of the RecyclerView that
         * delivered it.
         */
        private val detector: GestureDetectorCompat by lazy(LazyThreadSafetyMode.NONE) {
            val context = rv!!.context
            GestureDetectorCompat(context, object : GestureDetector.SimpleOnGestureListener() {
                override fun onSingleTapUp(e: MotionEvent): Boolean {
                    if (!isSelectionEnabled()) return false
                    val holder = findViewHolder(e) ?: return false
                    // The copy is offset into the item's own coordinates: with the item at left 0,
                    // top 300, a tap at y 320 becomes y 20. The copy is recycled after dispatch.
                    val itemEvent = MotionEvent.obtain(e)
                    itemEvent.offsetLocation(-holder.itemView.left.toFloat(), -holder.itemView.top.toFloat())
                    val handled = holder.itemView.dispatchTouchEvent(itemEvent)
                    itemEvent.recycle()
                    // If the item view or one of its children handles the tap, selection is left
                    // unchanged.
                    if (handled) return false
                    val position = holder.adapterPosition
                    if (!isSelectable(position)) return false
                    val selected = isSelected(position)
                    var consumed = false
                    // MULTIPLE toggles the tapped item. SINGLE only selects an unselected item, so
                    // tapping the selected item does not deselect it.
                    if (selectionMode == SelectionMode.MULTIPLE || selectionMode == SelectionMode.SINGLE && !selected) {
                        applySelectionChange(position, !selected, true)
                        consumed = true
                    }
                    // This value is returned through detector.onTouchEvent from
                    // onInterceptTouchEvent, so true intercepts the touch stream for the
                    // RecyclerView.
                    return consumed
                }
            })
        }

        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            this.rv = rv
            return dispatchTouchEvent(e)
        }

        private fun dispatchTouchEvent(e: MotionEvent): Boolean {
            return detector.onTouchEvent(e)
        }

        fun findViewHolder(e: MotionEvent): RecyclerView.ViewHolder? {
            // Returns null when no child lies under the event point, for example over padding or
            // empty space.
            val child = rv?.findChildViewUnder(e.x, e.y)
            return child?.let { rv?.getChildViewHolder(it) }
        }
    }

    /**
     * Callback invoked when item selection state changes.
     */
    fun interface OnItemSelectedChangeListener {
        /**
         * A fun interface, so it can be registered as a lambda, unlike
         * OnSelectionModeChangeListener.
         */
        fun onItemSelectedChanged(position: Int, isSelected: Boolean)
    }

    /**
     * Callback invoked when selection mode changes.
     */
    interface OnSelectionModeChangeListener {
        fun onSelectionModeChanged(mode: SelectionMode)
    }
}
