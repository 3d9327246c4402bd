/*
 * Finds the row under a touch point for the selection library and returns the selection details
 * exposed by the checkable video or live-stream holder there.
 */
package com.velsalin.library.content.management.adapter

import android.view.MotionEvent
import androidx.recyclerview.selection.ItemDetailsLookup
import androidx.recyclerview.widget.RecyclerView
import com.velsalin.library.content.management.adapter.vh.CheckableLiveStreamHolder
import com.velsalin.library.content.management.adapter.vh.CheckableVideoHolder

/**
 * use this class to lookup for selected position while scrolling through the parent recyclerview.
 */
class VideoDetailsLookup(private val recyclerView: RecyclerView) :
    ItemDetailsLookup<String>() {
    override fun getItemDetails(event: MotionEvent): ItemDetails<String>? {
        val view = recyclerView.findChildViewUnder(event.x, event.y)
        if (view != null) {
            // Empty space or any other holder type yields null, so no selectable item is reported
            // at that point.
            return when (val holder = recyclerView.getChildViewHolder(view)) {
                is CheckableVideoHolder -> holder.itemDetails
                is CheckableLiveStreamHolder -> holder.itemDetails
                else -> null
            }
        }

        return null
    }

}
