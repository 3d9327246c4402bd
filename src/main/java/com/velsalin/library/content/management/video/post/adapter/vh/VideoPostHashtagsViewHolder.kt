/*
 * Drives the hashtags row of the video post screen: it shows how many hashtags there are and opens
 * the hashtag editor on tap. The constructor sets up both the click handler and a collector of the
 * view model's state, so creating the object is enough to keep the row current. The collector runs
 * only while the view lifecycle is at least STARTED. For each state it calls bind, which stores
 * the list that the click handler later sends to the editor.
 */
package com.velsalin.library.content.management.video.post.adapter.vh

import android.view.View

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope

import com.velsalin.library.content.management.R
import com.velsalin.library.content.management.activity.createActivityOptions
import com.velsalin.library.content.management.databinding.CmFragmentVideoPostBinding
import com.velsalin.library.content.management.model.VideoListResponse
import com.velsalin.library.content.management.video.post.VideoPostActivity
import com.velsalin.library.content.management.video.post.vm.VideoPostViewModel

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class VideoPostHashtagsViewHolder(
    private val binding: CmFragmentVideoPostBinding,
    viewModel: VideoPostViewModel,
    viewLifecycleOwner: LifecycleOwner
) {

    private val activity = binding.root.unwrapAty()

    private var hashtags: List<String>? = null

    init {
        // The host activity is cast to VideoPostActivity, so any other host throws here; the
        // editor receives the last bound hashtags wrapped in a Video.
        binding.llHashtags.setOnClickListener { view ->
            val options =
                activity.createActivityOptions(view)
            (activity as VideoPostActivity).editHashtagsLauncher.launch(
                VideoListResponse.Video(hashtags = hashtags),
                options
            )
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.viewState
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collectLatest {
                    bind(it.hashtags)
                }
        }
    }

    fun bind(hashtags: List<String>?) {
        this.hashtags = hashtags
        // A null or empty list hides the text; otherwise three hashtags, for example, are
        // formatted into cm_hashtags_number as 3.
        if (hashtags.isNullOrEmpty()) {
            binding.tvDetailHashtags.visibility = View.GONE

        } else {
            binding.tvDetailHashtags.visibility = View.VISIBLE
            binding.tvDetailHashtags.text = activity
                .getString(R.string.cm_hashtags_number,
                    hashtags?.size ?: 0)
        }
    }
}
