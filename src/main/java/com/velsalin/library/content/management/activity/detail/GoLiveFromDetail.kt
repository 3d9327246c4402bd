/*
 * Looks up the live stream for the shown video while a progress bar is visible, then starts it
 * through ProviderUtil, or shows a toast on failure.
 */
package com.velsalin.library.content.management.activity.detail

import android.view.View
import android.widget.Toast
import com.velsalin.library.content.management.R
import com.velsalin.library.content.management.util.ProviderUtil
import com.velsalin.library.content.management.video.detail.vm.VideoDetailState

internal suspend fun LiveStreamDetailFragment.goLiveFromDetail(state: VideoDetailState) {
    try {

        binding.pb.visibility = View.VISIBLE
        val liveStream = viewModel.getLiveStream(state.video)
        binding.pb.visibility = View.GONE
        if (liveStream != null) {
            ProviderUtil.goLive(liveStream)
        } else {
            showToast(R.string.cm_live_status_error, Toast.LENGTH_SHORT)
        }
    } catch (e: Exception) {
        // Hides the progress bar here too, since an exception skips the hide above.
        binding.pb.visibility = View.GONE
        showToast(R.string.cm_go_live_failed, Toast.LENGTH_SHORT)
    }
}
