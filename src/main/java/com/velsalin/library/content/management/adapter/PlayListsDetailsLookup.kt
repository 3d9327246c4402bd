/*
 * Maps a touch to the playlist row under it, so the selection library knows which item was
 * touched.
 */
package com.velsalin.library.content.management.adapter

import android.view.MotionEvent
import androidx.recyclerview.selection.ItemDetailsLookup
import androidx.recyclerview.widget.RecyclerView
import com.velsalin.library.content.management.model.PlayListsResponse

class PlayListsDetailsLookup(private val recyclerView: RecyclerView) :
    ItemDetailsLookup<PlayListsResponse.Playlist>() {

    override fun getItemDetails(event: MotionEvent): ItemDetails<PlayListsResponse.Playlist>? {

        val view = recyclerView.findChildViewUnder(event.x, event.y)
        if (view != null) {
            val vh = recyclerView.getChildViewHolder(view)

            if (vh is CheckablePlaylistAdapter.CheckablePlaylistViewHolder) {
                return vh.itemDetails
            }
        }

        // Null, for a touch on empty space or on a row of another holder type, tells the library
        // no item is under the touch.
        return null

    }
}
