package com.zendevia.oto.common.adapter

import android.view.View

/**
 * This class is an implementation of [KHolder], used to bind view elements to data objects.
 *
 * It encapsulates a view source, a function to provide the root view, and a binder to bind the
 * view elements to the data objects.
 *
 * @param viewSource an object containing references to view elements.
 * @param itemView a function that returns the root view of the view holder.
 * @param binder an instance that implements the [Binder] interface, used to bind the view elements
 *   to the data objects.
 */
class BinderHolder<V, T>(
    private val viewSource: V,
    itemView: (V) -> View,
    private val binder: Binder<V, in T>
) : KHolder<T>(itemView(viewSource)) {

    /**
     * Binds the view source to the corresponding data object.
     *
     * @param item a data object that the view elements will bind to.
     * @param position position of the item in the list.
     * @param payloads a list of payloads provided by the adapter to indicate what has changed.
     */
    override fun onBind(item: T, position: Int, payloads: List<Any>) {
        // The same viewSource is reused on every bind of this holder, so values set for an earlier
        // item stay unless bind overwrites them.
        binder.onBind(viewSource, item, position, payloads)
    }

    override fun updateSelectionState(item: T, position: Int, isSelected: Boolean) {
        // Binder is declared `in T`, so a binder written for a supertype of T can serve this
        // holder.
        binder.updateSelectionState(viewSource, item, position, isSelected)
    }
}
