/*
 * Shows the video's visibility in the post form and opens the visibility editor with the current
 * values. It collects viewState only while the view lifecycle is STARTED and passes access and
 * repostable to bind, which caches both for the click handler. A tap wraps those cached fields in
 * a VideoListResponse.Video and launches it through the host activity's editVisibilityLauncher, so
 * the editor starts from the state that was last bound.
 */
package com.velsalin.library.content.management.video.post.adapter.vh

import com.velsalin.library.content.management.activity.detail.setCellText
import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.velsalin.library.content.management.R
import com.velsalin.library.content.management.activity.createActivityOptions
import com.velsalin.library.content.management.databinding.CmFragmentVideoPostBinding
import com.velsalin.library.content.management.model.VideoAccess
import com.velsalin.library.content.management.model.VideoListResponse
import com.velsalin.library.content.management.video.post.VideoPostActivity
import com.velsalin.library.content.management.video.post.vm.VideoPostViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class VideoPostVisibilityViewHolder(
    private val binding: CmFragmentVideoPostBinding,
    viewModel: VideoPostViewModel,
    viewLifecycleOwner: LifecycleOwner
) {

    private val activity: Activity = binding.root.unwrapAty()
    /**
     * Both fields are null until the first state arrives and are passed unchanged to the editor.
     */
    private var access: String? = null
    private var repostable: Boolean? = null

    init {
        binding.llVisibility.setOnClickListener {
            // The transition options come from the tapped view, and the host activity must be a
            // VideoPostActivity for the launcher call.
            val options = activity.createActivityOptions(it)
            (activity as VideoPostActivity).editVisibilityLauncher.launch(
                VideoListResponse.Video(access = access, repostable = repostable),
                options
            )
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.viewState
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collectLatest { bind(it.access, it.repostable) }
        }
    }

    fun bind(access: String?, repostable: Boolean?) {
        this.access = access
        this.repostable = repostable
        // The match ignores case, so "Private" gets the only-you label; a null or unrecognised
        // access falls through to the public label.
        setCellText(
            binding.tvDetailVisibility,
            if (access.equals(VideoAccess.PRIVATE.value, ignoreCase = true)) {
                activity.getString(R.string.cm_video_visibility_only_you)
            } else if (access.equals(VideoAccess.UNLISTED.value, ignoreCase = true)) {
                activity.getString(R.string.cm_video_visibility_unlisted)
            } else {
                activity.getString(R.string.cm_video_visibility_public)
            }
        )
    }

    private fun setCellText(cellTextView: TextView, cellText: String?) {
        // bind always passes one of three string resources, so the cell is hidden only if the
        // chosen resource is empty.
        cellTextView.visibility = if (cellText.isNullOrEmpty()) View.GONE else View.VISIBLE
        cellTextView.text = cellText
    }
}
