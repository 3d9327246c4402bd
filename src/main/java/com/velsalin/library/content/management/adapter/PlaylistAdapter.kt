/*
 * Paged list of playlists where each row shows the name and, on click, opens PlayListVideoActivity
 * for that playlist, with rows diffed by PLAYLIST_COMPARATOR as pages arrive. Subclasses swap the
 * row layout by overriding onCreateViewHolder and onBindViewHolder together, since binding casts
 * the holder to the type created here.
 */
package com.velsalin.library.content.management.adapter

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.selection.ItemDetailsLookup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.velsalin.library.content.management.activity.PlayListVideoActivity
import com.velsalin.library.content.management.databinding.CmItemIndexPlaylistBinding
import com.velsalin.library.content.management.model.PlayListsResponse
import com.velsalin.library.content.management.video.post.adapter.vh.unwrapAty

open class PlaylistAdapter : PagingDataAdapter<PlayListsResponse.Playlist, RecyclerView.ViewHolder>(
    PLAYLIST_COMPARATOR
) {

    class PlaylistViewHolder(val binding: CmItemIndexPlaylistBinding) : RecyclerView.ViewHolder(binding.root) {

        private lateinit var bindPlaylist: PlayListsResponse.Playlist

        fun bind(playlist: PlayListsResponse.Playlist) {
            bindPlaylist = playlist

            // Gives each row a label from its id; an id of 42 gives "PlayList_42".
            binding.root.contentDescription = "PlayList_" + playlist.id
            binding.run {
                tvPlayList.text = playlist.name
                // Re-set on every bind, so the listener carries the playlist last bound to this
                // recycled holder.
                root.setOnClickListener {
                    // unwrapAty throws if the unwrapped context is not an Activity.
                    PlayListVideoActivity.start(it.unwrapAty(), playlist, it)
                }
            }

        }

        /**
         * Keyed by playlist name rather than by the Playlist object, and built on each read so the
         * position is current; bindPlaylist must already be set.
         */
        val itemDetails: ItemDetailsLookup.ItemDetails<String>
            get() = object : ItemDetailsLookup.ItemDetails<String>() {
                override fun getPosition(): Int {
                    return absoluteAdapterPosition
                }

                override fun getSelectionKey(): String? {
                    return bindPlaylist.name
                }

                override fun inSelectionHotspot(e: MotionEvent): Boolean {
                    //any touch on the item counts as a selection hotspot
                    return true
                }
            }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = CmItemIndexPlaylistBinding.inflate(inflater, parent, false)
        return PlaylistViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // Throws ClassCastException if a subclass creates another holder type without also
        // overriding this method.
        val playListViewHolder = holder as PlaylistViewHolder
        val playList = getItem(position)
        // A null item, a paging placeholder, is skipped, leaving whatever the recycled holder
        // showed before.
        if (playList != null)
            playListViewHolder.bind(playList)
    }

    companion object {
        val PLAYLIST_COMPARATOR: DiffUtil.ItemCallback<PlayListsResponse.Playlist> =
            object : DiffUtil.ItemCallback<PlayListsResponse.Playlist>() {
                override fun areItemsTheSame(
                    oldItem: PlayListsResponse.Playlist,
                    newItem: PlayListsResponse.Playlist
                ): Boolean {
                    // Items match only when both id and name match, so a rename counts as a
                    // removal plus an insertion rather than an update.
                    return oldItem.id == newItem.id && oldItem.name == newItem.name
                }

                override fun areContentsTheSame(
                    oldItem: PlayListsResponse.Playlist,
                    newItem: PlayListsResponse.Playlist
                ): Boolean {
                    return oldItem == newItem
                }

                override fun getChangePayload(
                    oldItem: PlayListsResponse.Playlist,
                    newItem: PlayListsResponse.Playlist
                ): Any {
                    // A non-null payload lets the default item animator rebind the existing holder
                    // in place instead of cross-fading a new one.
                    return Any()
                }
            }
    }
}
