package com.zendevia.oto.common.adapter

import android.view.View

/**
 * This class is an implementation of [Binder].
 *
 * It encapsulates a function to get the item view, and a function that binds the view source to
 * the data object.
 *
 * @param itemView a function that returns the root view of the view holder.
 * @param bind a function that binds the view source to the data object.
 */
class BinderWrapper<V, T>(
    private val itemView: (V) -> View,
    private val bind: (V, T) -> Unit
) : Binder<V, T> {
    /**
     * Binds the view source to the corresponding data object.
     *
     * @param viewSource an object that contains the view elements to be bound to the data object.
     * @param item a data object that the view elements will bind to.
     * @param position position of the item in the list.
     * @param payloads a list of payloads provided by the adapter to indicate what has changed.
     */
    override fun onBind(viewSource: V, item: T, position: Int, payloads: List<Any>) {
        // Position and payloads are dropped, so a payload-only change still runs the full bind for
        // the item.
        bind(viewSource, item)
    }

    override fun updateSelectionState(viewSource: V, item: T, position: Int, isSelected: Boolean) {
        super.updateSelectionState(viewSource, item, position, isSelected)
        // itemView is called again on every selection change. The default super call does nothing,
        // so toggling isSelected on the root view is the only effect.
        itemView(viewSource).isSelected = isSelected
    }
}
