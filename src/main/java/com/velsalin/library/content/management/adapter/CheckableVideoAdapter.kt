/*
 * Video list adapter whose video and live-stream rows are checkable holders that share one
 * String-keyed SelectionTracker and an initial selection list. It only swaps VideoAdapter's holder
 * factories, and both launchers go to the parent and to the holders.
 */
package com.velsalin.library.content.management.adapter

import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.recyclerview.selection.SelectionTracker
import com.velsalin.library.content.management.adapter.vh.CheckableLiveStreamHolder
import com.velsalin.library.content.management.adapter.vh.CheckableVideoHolder
import com.velsalin.library.content.management.adapter.vh.LiveStreamViewHolder
import com.velsalin.library.content.management.adapter.vh.VideoViewHolder
import com.velsalin.library.content.management.model.VideoListResponse

class CheckableVideoAdapter(
    private val videoLauncher: ActivityResultLauncher<VideoListResponse.Video>,
    private val liveStreamDetailLauncher: ActivityResultLauncher<VideoListResponse.Video>
) : VideoAdapter(videoLauncher, liveStreamDetailLauncher) {
    /**
     * Both properties must be set before any holder is created, because the factories read them
     * and lateinit access throws when unset.
     */
    lateinit var selectionTracker: SelectionTracker<String>
    lateinit var originalSelection: List<VideoListResponse.Video>

    override fun generateVideoHolder(parent: ViewGroup): VideoViewHolder {
        return CheckableVideoHolder.create(parent, videoLauncher, selectionTracker, originalSelection)
    }

    override fun generateLiveStreamHolder(parent: ViewGroup): LiveStreamViewHolder {
        return CheckableLiveStreamHolder.create(parent, liveStreamDetailLauncher, selectionTracker, originalSelection)
    }
}
