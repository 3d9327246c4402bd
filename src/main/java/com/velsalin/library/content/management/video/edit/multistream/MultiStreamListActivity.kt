/*
 * Shows the multi-stream list for one video. The launching intent supplies the video and a
 * disabled flag; the video goes to an activity-scoped view model, and the flag goes to the list
 * fragment placed in the container. A loading indicator follows the view model's busy state while
 * the screen is at least started. The companion start method builds the intent with exactly the
 * extras read here.
 */
package com.velsalin.library.content.management.video.edit.multistream

import android.app.ActivityOptions
import android.content.Intent
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.velsalin.library.content.management.R
import com.velsalin.library.content.management.activity.BaseContainerActivity
import com.velsalin.library.content.management.model.VideoListResponse
import com.velsalin.library.content.management.video.edit.multistream.vm.MultiStreamViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class MultiStreamListActivity : BaseContainerActivity() {

    override fun initContent() {
        val video: VideoListResponse.Video? =
            intent.getParcelableExtra(KEY_VIDEO)
        // A missing or unreadable video extra crashes startup, so callers should launch through
        // start.
        val videoNonNull: VideoListResponse.Video =
            video ?: throw IllegalArgumentException("video must not be null")

        // Stored before the fragment transaction is committed, so the video is in the view model
        // before the fragment runs.
        viewModel.setVideo(videoNonNull)
        binding.toolbar.subtitle = videoNonNull.caption
        // Replace rather than add, so the container holds one list fragment; a missing DISABLED
        // extra counts as false.
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.container, MultiStreamListFragment.newInstance(
                    intent.getBooleanExtra(
                        "DISABLED",
                        false
                    )
                )
            )
            .commit()

        // Collection pauses below STARTED and resumes on return; collectLatest drops a stale
        // update if a newer value arrives.
        lifecycleScope.launch {
            viewModel.stateFlow
                .flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
                .collectLatest { applyControlState(it) }
        }
    }

    private fun applyControlState(busy: Boolean) {
        // GONE rather than INVISIBLE, so the hidden indicator takes no layout space.
        binding.loading.visibility = if (busy) View.VISIBLE else View.GONE
    }

    private val viewModel: MultiStreamViewModel by viewModels()

    override fun onBackPressed() {
        // Fragments pushed onto the back stack are popped first; the activity closes only when
        // none remain.
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
        } else {
            super.onBackPressed()
        }
    }

    companion object {
        const val KEY_VIDEO = "video"
        fun start(
            activity: AppCompatActivity,
            video: VideoListResponse.Video,
            disable: Boolean,
            sharedView: View?
        ) {
            val starter = Intent(activity, MultiStreamListActivity::class.java)
                .putExtra(KEY_VIDEO, video)
                .putExtra("DISABLED", disable)
            // With a shared view, the launch runs a scene transition under the name
            // shared_element_container; without one, it is a plain start.
            if (sharedView != null) {
                activity.startActivity(
                    starter,
                    ActivityOptions.makeSceneTransitionAnimation(
                        activity,
                        sharedView,
                        "shared_element_container"
                    ).toBundle()
                )
            } else {
                activity.startActivity(starter)
            }
        }
    }
}
