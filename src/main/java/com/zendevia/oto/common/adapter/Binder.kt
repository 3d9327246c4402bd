package com.zendevia.oto.common.adapter

/**
 * Contract between a view source V and items of type T. Selection changes are ignored unless
 * updateSelectionState is overridden, because the default does nothing.
 */
interface Binder<V, T> {
    /**
     * Binds the item to the view source.
     *
     * @param viewSource view that contains view references for the current item.
     * @param item the item to bind.
     * @param position position of the item in the list.
     * @param payloads a list of payloads provided by the adapter to indicate what has changed.
     */
    fun onBind(viewSource: V, item: T, position: Int, payloads: List<Any>)

    /**
     * Called when an item's selection state changes.
     *
     * @param viewSource view that contains view references for the current item.
     * @param item the item whose selection state changed.
     * @param position position of the item in the list.
     * @param isSelected new selection state.
     */
    fun updateSelectionState(viewSource: V, item: T, position: Int, isSelected: Boolean) {
        // no-op
    }
}
