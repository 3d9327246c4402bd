/*
 * Pages playlists into a RecyclerView as rows with a name and a checkbox, showing the state of a
 * recyclerview-selection SelectionTracker keyed by the Playlist objects themselves. The key
 * provider and details lookup in this package supply the tracker with keys and positions. The
 * selectionTracker field must be assigned before the first bind, because each bind reads it to set
 * the checkbox.
 */
package com.velsalin.library.content.management.video.modal.chooseplaylist.adapter

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup

import androidx.paging.PagingDataAdapter
import androidx.recyclerview.selection.ItemDetailsLookup
import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.velsalin.library.content.management.databinding.CmItemCheckableChoosePlaylistBinding
import com.velsalin.library.content.management.model.PlayListsResponse

class CheckableChoosePlaylistSheetAdapter : PagingDataAdapter<PlayListsResponse.Playlist, RecyclerView.ViewHolder>(
    PLAYLIST_COMPARATOR
) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = CmItemCheckableChoosePlaylistBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return CheckablePlaylistViewHolder(binding)
    }

    class CheckablePlaylistViewHolder(val binding: CmItemCheckableChoosePlaylistBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Remembered so itemDetails can report the playlist currently shown as the selection key.
         */
        private lateinit var bindPlaylist: PlayListsResponse.Playlist

        fun bind(playlist: PlayListsResponse.Playlist) {
            bindPlaylist = playlist
            with(binding) {
                tvName.text = playlist.name
            }
        }


        /**
         * A new details object is built on each access, reading the holder's position and playlist
         * at that moment.
         */
        val itemDetails: ItemDetailsLookup.ItemDetails<PlayListsResponse.Playlist>
            get() = object : ItemDetailsLookup.ItemDetails<PlayListsResponse.Playlist>() {
                override fun getPosition(): Int = absoluteAdapterPosition
                override fun getSelectionKey(): PlayListsResponse.Playlist = bindPlaylist
                // Returning true lets a single tap anywhere on the row toggle selection, with no
                // long press first.
                override fun inSelectionHotspot(e: MotionEvent): Boolean = true
            }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // getItem returns null for a placeholder, which this adapter rejects with an exception.
        val item = getItem(position)
            ?: throw IllegalArgumentException("Playlist must not be null")
        val videoViewHolder = holder as CheckablePlaylistViewHolder
        videoViewHolder.bind(item)
        // The checkbox is set from the tracker on every bind, so a recycled holder never keeps a
        // stale checked state.
        videoViewHolder.binding.cbSelect.isChecked = selectionTracker.isSelected(item)
    }

    companion object {
        val PLAYLIST_COMPARATOR = object : DiffUtil.ItemCallback<PlayListsResponse.Playlist>() {
            override fun areItemsTheSame(
                oldItem: PlayListsResponse.Playlist,
                newItem: PlayListsResponse.Playlist
            ) = oldItem.id == newItem.id

            override fun areContentsTheSame(
                oldItem: PlayListsResponse.Playlist,
                newItem: PlayListsResponse.Playlist
            ) = oldItem == newItem

            override fun getChangePayload(
                oldItem: PlayListsResponse.Playlist,
                newItem: PlayListsResponse.Playlist
            ): Any? {
                // A non-null payload lets the default item animator rebind the same holder in
                // place instead of cross-fading; the adapter ignores payloads and rebinds the full
                // row.
                return Any()
            }
        }
    }

    /**
     * Assigned from outside once the tracker is built; binding while it is still unset throws.
     */
    lateinit var selectionTracker: SelectionTracker<PlayListsResponse.Playlist>
}
