/*
 * Video list adapter for reordering: it keeps VideoAdapter's behaviour but builds draggable video
 * and live-stream holders, each given the shared ItemTouchHelper.
 */
package com.velsalin.library.content.management.adapter

import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.recyclerview.widget.ItemTouchHelper
import com.velsalin.library.content.management.adapter.vh.DraggableLiveStreamHolder
import com.velsalin.library.content.management.adapter.vh.DraggableVideoHolder
import com.velsalin.library.content.management.adapter.vh.LiveStreamViewHolder
import com.velsalin.library.content.management.adapter.vh.VideoViewHolder
import com.velsalin.library.content.management.model.VideoListResponse

class ReorderVideoAdapter(
    private val videoLauncher: ActivityResultLauncher<VideoListResponse.Video>,
    private val liveStreamDetailLauncher: ActivityResultLauncher<VideoListResponse.Video>
) : VideoAdapter(videoLauncher, liveStreamDetailLauncher) {
    /**
     * Must be assigned before the first holder is created, because both factories pass it on and
     * lateinit access throws when unset.
     */
    lateinit var itemTouchHelper: ItemTouchHelper

    override fun generateVideoHolder(parent: ViewGroup): VideoViewHolder {
        return DraggableVideoHolder.create(parent, videoLauncher, itemTouchHelper)
    }

    override fun generateLiveStreamHolder(parent: ViewGroup): LiveStreamViewHolder {
        return DraggableLiveStreamHolder.create(parent, liveStreamDetailLauncher, itemTouchHelper)
    }
}
