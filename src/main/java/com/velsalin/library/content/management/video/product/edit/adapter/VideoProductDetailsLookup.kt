/*
 * Maps a touch point to the row under it, so the selection library can tell which product a
 * gesture lands on.
 */
package com.velsalin.library.content.management.video.product.edit.adapter

import android.view.MotionEvent
import androidx.recyclerview.selection.ItemDetailsLookup
import androidx.recyclerview.widget.RecyclerView
import com.velsalin.library.content.management.model.ProductInfo
import com.velsalin.library.content.management.video.product.list.vh.CheckableVideoProductHolder

/**
 * To help [SelectionTracker] to get selection (checked) state
 *
 * @see [CheckableVideoProductHolder.getItemDetails]
 */

internal class VideoProductDetailsLookup(private val recyclerView: RecyclerView) :
    ItemDetailsLookup<ProductInfo>() {

    override fun getItemDetails(event: MotionEvent): ItemDetails<ProductInfo>? {
        val view = recyclerView.findChildViewUnder(event.x, event.y)
        return if (view != null) {
            // Only CheckableVideoProductHolder rows report details. A touch on empty space, or on
            // any other holder type, returns null, which the selection library treats as hitting
            // no item.
            when (val holder = recyclerView.getChildViewHolder(view)) {
                is CheckableVideoProductHolder -> holder.getItemDetails()
                else -> null
            }
        } else {
            null
        }
    }
}
