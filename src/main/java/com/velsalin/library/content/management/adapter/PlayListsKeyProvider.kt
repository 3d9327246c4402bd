/*
 * Converts between adapter positions and Playlist keys through the paging adapter's current
 * snapshot; SCOPE_CACHED means keys are only asked for rows that are laid out or cached.
 */
package com.velsalin.library.content.management.adapter

import androidx.recyclerview.selection.ItemKeyProvider
import com.velsalin.library.content.management.model.PlayListsResponse

class PlayListsKeyProvider(private val adapter: PlaylistAdapter) :
    ItemKeyProvider<PlayListsResponse.Playlist>(SCOPE_CACHED) {

    override fun getKey(position: Int): PlayListsResponse.Playlist {
        return adapter.snapshot().items[position]
    }

    /**
     * Linear search by id, so a key matches even if its other fields changed; -1 when it is not
     * among the loaded items.
     */
    override fun getPosition(key: PlayListsResponse.Playlist): Int {
        var position = 0
        adapter.snapshot().items.forEach {
            if (it.id == key.id) {
                return position
            }
            position++
        }
        return -1
    }
}
