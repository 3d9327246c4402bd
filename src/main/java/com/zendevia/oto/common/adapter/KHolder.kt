package com.zendevia.oto.common.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class KHolder<T>(
    itemView: View
) : RecyclerView.ViewHolder(itemView) {

    abstract fun onBind(item: T, position: Int, payloads: List<Any>)

    /**
     * Marks the item view as selected; [isSelected] is true if the position is selected.
     */
    open fun updateSelectionState(item: T, position: Int, isSelected: Boolean) {
        // View.setSelected also propagates to child views and drives selected state-list
        // drawables.
        itemView.isSelected = isSelected
    }
}
