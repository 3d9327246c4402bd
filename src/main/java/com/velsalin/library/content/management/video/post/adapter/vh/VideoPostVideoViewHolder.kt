/*
 * Keeps the video post screen's thumbnail in step with the view model's file path, and opens a
 * preview when the video cell is tapped. The constructor registers the click listener and starts
 * collecting viewState while the view lifecycle is at least STARTED. Each emission goes through
 * bind, which stores the path that the click handler later reads. A null or blank path leaves both
 * the stored path and the thumbnail unchanged, so a tap before any valid path arrives does
 * nothing.
 */
package com.velsalin.library.content.management.video.post.adapter.vh

import android.content.Context
import android.net.Uri
import android.util.TypedValue
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import com.velsalin.camera.baseui.livestream.imageloader.loadRadius
import com.velsalin.library.content.management.R
import com.velsalin.library.content.management.activity.VideoPreviewActivity
import com.velsalin.library.content.management.databinding.CmFragmentVideoPostBinding
import com.velsalin.library.content.management.video.post.vm.VideoPostViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class VideoPostVideoViewHolder(
    private val binding: CmFragmentVideoPostBinding,
    viewModel: VideoPostViewModel,
    viewLifecycleOwner: LifecycleOwner
) {

    private val context: Context = binding.ivThumbnail.context
    /**
     * Holds the last non-blank path accepted by bind; while it is still null, the click handler
     * returns early.
     */
    private var videoFilePath: String? = null

    init {
        binding.clVideoItem.setOnClickListener {
            val path = videoFilePath
            if (path.isNullOrBlank()) return@setOnClickListener
            val items = listOf(
                MediaItem.Builder()
                    .setUri(Uri.parse(path))
                    .build()
            )
            VideoPreviewActivity.start(
                context,
                items,
                title = context.getString(R.string.cm_video),
                subtitle = null
            )
        }

        // flowWithLifecycle stops collecting below STARTED and resubscribes when the lifecycle
        // returns to STARTED; collectLatest cancels an unfinished bind when a newer state arrives.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.viewState
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collectLatest { bind(it.videoFilePath) }
        }
    }

    fun bind(videoFilePath: String?) {
        if (videoFilePath.isNullOrBlank()) return
        this.videoFilePath = videoFilePath

        // The corner radius is 10 dp in pixels, truncated by toInt; for example, a density of 2.0
        // gives 20 px.
        binding.ivThumbnail.loadRadius(
            data = videoFilePath,
            radius = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                10f,
                context.resources.displayMetrics
            ).toInt(),
            placeholderResId = R.drawable.cm_iv_placeholder
        )
    }
}
