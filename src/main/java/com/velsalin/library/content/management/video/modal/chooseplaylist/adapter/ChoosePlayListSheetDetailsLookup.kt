/*
 * Maps a touch point to the selection details of the playlist row under it, so the selection
 * tracker knows which item a gesture hits.
 */
package com.velsalin.library.content.management.video.modal.chooseplaylist.adapter

import android.view.MotionEvent

import androidx.recyclerview.selection.ItemDetailsLookup
import androidx.recyclerview.widget.RecyclerView

import com.velsalin.library.content.management.model.PlayListsResponse

class ChoosePlayListSheetDetailsLookup(private val recyclerView: RecyclerView) :
    ItemDetailsLookup<PlayListsResponse.Playlist>() {
    override fun getItemDetails(event: MotionEvent): ItemDetails<PlayListsResponse.Playlist>? {
        // Null when no child is under the touch or the holder is not a playlist row, which the
        // tracker treats as empty space.
        return recyclerView.findChildViewUnder(event.x, event.y)?.let {
            recyclerView.getChildViewHolder(it).run {
                (this as? CheckableChoosePlaylistSheetAdapter.CheckablePlaylistViewHolder)?.itemDetails
            }
        }
    }

}
