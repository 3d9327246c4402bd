/*
 * Keeps the video post screen's cover thumbnail in step with the view model and opens the cover
 * editor when the cover row is tapped. Every viewState emission goes through bind, which caches
 * the path that the click handler later sends to the editor.
 */
package com.velsalin.library.content.management.video.post.adapter.vh

import android.util.TypedValue
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.velsalin.camera.baseui.livestream.imageloader.loadRadius
import com.velsalin.library.content.management.activity.createActivityOptions
import com.velsalin.library.content.management.databinding.CmFragmentVideoPostBinding
import com.velsalin.library.content.management.model.VideoListResponse
import com.velsalin.library.content.management.video.post.VideoPostActivity
import com.velsalin.library.content.management.video.post.vm.VideoPostViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class VideoPostImageViewHolder(
    private val binding: CmFragmentVideoPostBinding,
    viewModel: VideoPostViewModel,
    viewLifecycleOwner: LifecycleOwner,
) {

    /**
     * The last path bound. A null or blank value hides ivCover and makes the transition start from
     * the tapped row.
     */
    private var videoCoverImagePath: String? = null

    private val activity = unwrapAty(binding.root)

    init {
        // Sends the editor one jpg poster holding the cached path, which is null when no cover is
        // set. The host must be a VideoPostActivity for the cast to succeed.
        binding.llCover.setOnClickListener {
            val options = createActivityOptions(
                activity = activity,
                // Transition from the cover thumbnail once a cover path is set
                sharedElement = if (videoCoverImagePath.isNullOrBlank()) it else binding.ivCover
            )
            (activity as VideoPostActivity).editCoverLauncher.launch(
                VideoListResponse.Video(
                    videoPosters = listOf(
                        VideoListResponse.Video.VideoPoster(
                            format = "jpg",
                            url = videoCoverImagePath
                        )
                    )
                ), options
            )
        }

        // Collects only while the view is at least STARTED and restarts on each return to that
        // state, so the cover rebinds to the latest state.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.viewState.flowWithLifecycle(
                viewLifecycleOwner.lifecycle,
                Lifecycle.State.STARTED
            ).collectLatest {
                bind(it.videoCoverImagePath)
            }
        }
    }

    fun bind(videoCoverImagePath: String?) {
        this.videoCoverImagePath = videoCoverImagePath
        if (!videoCoverImagePath.isNullOrBlank()) {
            // The corner radius is 10dp converted to pixels and truncated: at a density of 3 that
            // is 30 px.
            binding.ivCover.loadRadius(
                data = videoCoverImagePath,
                radius = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    10f,
                    binding.ivCover.context.resources.displayMetrics
                ).toInt()
            )
            binding.ivCover.visibility = View.VISIBLE
        } else {
            binding.ivCover.visibility = View.GONE
        }
    }
}
