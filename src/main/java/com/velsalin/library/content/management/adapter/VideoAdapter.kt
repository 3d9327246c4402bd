/*
 * Shows a paged list of videos in three row layouts chosen per item: deleted, live stream or
 * ordinary video. The view type is the layout resource id, which onCreateViewHolder maps to a
 * holder built with the launcher for that kind of row. onBindViewHolder then fills that holder
 * with the item. Items are matched by encodedId for diffing, and updateVideo lets a caller push
 * the edited fields of one video into the loaded data and redraw its row.
 */
package com.velsalin.library.content.management.adapter

import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.velsalin.library.content.management.R
import com.velsalin.library.content.management.adapter.vh.DeletedViewHolder
import com.velsalin.library.content.management.adapter.vh.LiveStreamViewHolder
import com.velsalin.library.content.management.adapter.vh.VideoViewHolder
import com.velsalin.library.content.management.model.VideoListResponse

open class VideoAdapter(
    private val videoLauncher: ActivityResultLauncher<VideoListResponse.Video>,
    private val liveStreamDetailLauncher: ActivityResultLauncher<VideoListResponse.Video>
) : PagingDataAdapter<VideoListResponse.Video, RecyclerView.ViewHolder>(VIDEO_COMPARATOR) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A null item, such as a placeholder, makes binding throw.
        val video = getItem(position) ?: throw IllegalArgumentException("Video must not be null")

        // we are showing different items for live-stream, so we need type casting and set necessary data
        when {
            holder is LiveStreamViewHolder -> {
                holder.binding.root.contentDescription = ("LiveStream_" + video.encodedId)
                holder.bind(video)
            }
            holder is VideoViewHolder -> {
                holder.binding.root.contentDescription = ("Video_" + video.encodedId)
                holder.bind(video)
            }
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Both branches do a full bind, so a payload from VIDEO_COMPARATOR leads to the same
        // rebind as no payload.
        if (payloads.isNotEmpty()) {
            val _video = getItem(position)
            onBindViewHolder(holder, position)
        } else {
            onBindViewHolder(holder, position)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.cm_item_livestream -> generateLiveStreamHolder(parent)
            R.layout.cm_item_deleted -> DeletedViewHolder.create(parent)
            else -> generateVideoHolder(parent)
        }
    }

    open fun generateVideoHolder(parent: ViewGroup): VideoViewHolder = VideoViewHolder.create(parent, videoLauncher)

    open fun generateLiveStreamHolder(parent: ViewGroup): LiveStreamViewHolder = LiveStreamViewHolder.create(parent, liveStreamDetailLauncher)

    /**
     * peek reads an item without triggering a page load. A deleted flag wins over the type, and a
     * missing item or any type other than "live_stream" uses the video layout.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            peek(position)?.deleted == true -> {
                R.layout.cm_item_deleted
            }
            peek(position)?.videoType == "live_stream" -> {
                R.layout.cm_item_livestream
            }
            peek(position)?.videoType == null -> {
                R.layout.cm_item_video
            }
            else -> R.layout.cm_item_video
        }
    }

    fun updateVideo(v: VideoListResponse.Video) {
        // The last item with a matching encodedId is the one updated, and an id that is not in the
        // loaded pages is ignored.
        val pos = snapshot().indexOfLast { vid ->
            vid?.encodedId == v.encodedId
        }
        if (pos == -1) {
            return
        }

        // Only the listed fields are copied onto the held item, and notifyItemChanged with no
        // payload rebinds the whole row. Because deleted is copied, the row can switch to the
        // deleted layout.
        snapshot()[pos]?.apply {
            fileUrl = v.fileUrl
            caption = v.caption
            deleted = v.deleted
            liveStreamChatInReplayEnabled = v.liveStreamChatInReplayEnabled
            liveStreamViewersCountEnabled = v.liveStreamViewersCountEnabled
            liveStreamNsfwWords = v.liveStreamNsfwWords
            liveStreamChatEnabled = v.liveStreamChatEnabled
            liveStreamReplayEnabled = v.liveStreamReplayEnabled
            liveStreamStatus = v.liveStreamStatus
            products = v.products
            videoPosters = v.videoPosters
            playlistNames = v.playlistNames
            liveStreamScheduledAt = v.liveStreamScheduledAt
            access = v.access
            repostable = v.repostable
        }
        notifyItemChanged(pos)
    }

    companion object {
        val VIDEO_COMPARATOR =
            object : DiffUtil.ItemCallback<VideoListResponse.Video>() {
                override fun areItemsTheSame(
                    oldItem: VideoListResponse.Video,
                    newItem: VideoListResponse.Video
                ): Boolean {
                    return oldItem.encodedId == newItem.encodedId
                }

                override fun areContentsTheSame(
                    oldItem: VideoListResponse.Video,
                    newItem: VideoListResponse.Video
                ): Boolean {
                    return oldItem == newItem
                }

                override fun getChangePayload(
                    oldItem: VideoListResponse.Video,
                    newItem: VideoListResponse.Video
                ): Any? {
                    // Returns a non-null payload for any content change, so the change reaches the
                    // existing holder as a payload bind.
                    return Any()
                }
            }
    }
}
