/*
 * Shows paged playlists as rows with a checkbox whose checked state mirrors a SelectionTracker
 * keyed by whole Playlist objects. The tracker is assigned from outside and read on every bind,
 * and each holder's itemDetails, reached through PlayListsDetailsLookup, tells the tracker which
 * playlist a touch landed on.
 */
package com.velsalin.library.content.management.adapter

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.recyclerview.selection.ItemDetailsLookup
import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.widget.RecyclerView
import com.velsalin.library.content.management.databinding.CmItemCheckablePlaylistBinding
import com.velsalin.library.content.management.model.PlayListsResponse

class CheckablePlaylistAdapter : PlaylistAdapter() {
    /**
     * Must be assigned before the first bind, or accessing it throws; selection keys are compared
     * by Playlist equality.
     */
    lateinit var selectionTracker: SelectionTracker<PlayListsResponse.Playlist>

    class CheckablePlaylistViewHolder(val binding: CmItemCheckablePlaylistBinding) :
        RecyclerView.ViewHolder(binding.root) {

        // Set by bind; itemDetails reads it, so details must not be asked for before the holder is
        // bound.
        private lateinit var bindPlaylist: PlayListsResponse.Playlist

        fun bind(playlist: PlayListsResponse.Playlist) {
            bindPlaylist = playlist
            binding.tvName.text = playlist.name
        }

        // Built anew on each read, so the position is taken at that moment; a hotspot of true lets
        // a single tap select the row without a long press first.
        val itemDetails: ItemDetailsLookup.ItemDetails<PlayListsResponse.Playlist>
            get() = object : ItemDetailsLookup.ItemDetails<PlayListsResponse.Playlist>() {
                override fun getPosition(): Int {
                    return absoluteAdapterPosition
                }

                override fun getSelectionKey(): PlayListsResponse.Playlist {
                    return bindPlaylist
                }

                override fun inSelectionHotspot(e: MotionEvent): Boolean {
                    //any touch on the item counts as a selection hotspot
                    return true
                }
            }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = CmItemCheckablePlaylistBinding.inflate(inflater, parent, false)
        return CheckablePlaylistViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val playlistViewHolder = holder as CheckablePlaylistViewHolder
        // A null item, such as a paging placeholder, fails at once rather than leaving the row
        // showing an earlier playlist.
        val playlist = getItem(position)
            ?: throw IllegalArgumentException("Playlist must not be null")
        playlistViewHolder.bind(playlist)
        playlistViewHolder.binding.cbSelect.isChecked = selectionTracker.isSelected(playlist)
    }
}
