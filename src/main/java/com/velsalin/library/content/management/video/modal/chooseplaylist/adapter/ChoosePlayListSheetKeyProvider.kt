/*
 * Translates between adapter positions and Playlist selection keys using the adapter's current
 * snapshot of loaded items.
 */
package com.velsalin.library.content.management.video.modal.chooseplaylist.adapter

import androidx.recyclerview.selection.ItemKeyProvider

import com.velsalin.library.content.management.model.PlayListsResponse

class ChoosePlayListSheetKeyProvider(private val adapter: CheckableChoosePlaylistSheetAdapter) :
    ItemKeyProvider<PlayListsResponse.Playlist>(SCOPE_CACHED) {
    override fun getKey(position: Int): PlayListsResponse.Playlist = adapter.snapshot().items.get(position)

    /**
     * Searches linearly by id, so a key matches on equal id even if other fields differ; returns
     * -1 when not found.
     */
    override fun getPosition(key: PlayListsResponse.Playlist): Int {
        var position= -1;
        val items = adapter.snapshot().items
        for(i in items.indices){
            if(items[i].id==key.id) {
                position=i
                break
            }
        }
        return position
    }
}
