/*
 * Shows the video post title line from the view model's state and opens title editing when the row
 * is tapped. Each viewState emission calls bind, which stores the title that the click handler
 * passes through openEditing to the host's editTitleLauncher.
 */
package com.velsalin.library.content.management.video.post.adapter.vh

import android.app.Activity
import android.graphics.Color
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.velsalin.library.content.management.R
import com.velsalin.library.content.management.activity.detail.openEditing
import com.velsalin.library.content.management.databinding.CmFragmentVideoPostBinding
import com.velsalin.library.content.management.model.VideoListResponse
import com.velsalin.library.content.management.video.post.VideoPostActivity
import com.velsalin.library.content.management.video.post.vm.VideoPostViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class VideoPostTitleViewHolder(
    private val binding: CmFragmentVideoPostBinding,
    viewModel: VideoPostViewModel,
    viewLifecycleOwner: LifecycleOwner,
) {

    /**
     * The last title bound, sent as the caption when editing opens. It stays null until the first
     * bind.
     */
    private var title: String? = null

    private val activity: Activity = unwrapAty(binding.root)

    init {
        // The tapped row is the shared element, and the host must be a VideoPostActivity or the
        // casts fail.
        binding.llTitle.setOnClickListener {
            openEditing(
                activity = activity as VideoPostActivity,
                launcher = (activity as VideoPostActivity).editTitleLauncher,
                video = VideoListResponse.Video(
                    caption = title
                ),
                sharedElement = it
            )
        }
        // Collects only while the view is at least STARTED, so updates stop when the view stops
        // and the current state is rebound when it starts again.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.viewState.flowWithLifecycle(
                viewLifecycleOwner.lifecycle,
                Lifecycle.State.STARTED
            ).collectLatest {
                bind(it.videoTitle, it.videoTitleError)
            }
        }
    }

    /**
     * A non-blank title takes precedence over the error flag, and a null titleError counts as no
     * error.
     */
    fun bind(title: String?, titleError: Boolean?) {
        this.title = title
        if (!title.isNullOrBlank()) {
            binding.tvDetailTitle.visibility = View.VISIBLE
            binding.tvDetailTitle.text = title
            binding.tvDetailTitle.setTextColor(Color.parseColor("#9b9b9b"))
        } else if (titleError == true) {
            binding.tvDetailTitle.visibility = View.VISIBLE
            binding.tvDetailTitle.text = activity.getString(R.string.cm_edit_title_placeholder)
            binding.tvDetailTitle.setTextColor(Color.parseColor("#ff3b30"))
        } else {
            binding.tvDetailTitle.visibility = View.GONE
        }
    }
}
