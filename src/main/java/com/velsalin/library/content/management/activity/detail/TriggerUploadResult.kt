/*
 * Performs one cover or trailer upload for the fragment as a suspend function value, returning the
 * video that the view model hands back. Covers read image info from the URI and go to uploadCover.
 * Trailers first show the trailer progress on the main thread, then upload either the bundled
 * default trailer or the picked file's video info.
 */
package com.velsalin.library.content.management.activity.detail

import android.net.Uri

import com.velsalin.library.content.management.model.VideoListResponse
import com.velsalin.library.content.management.util.MediaUtil

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TriggerUploadResult(
    private val isTrailer: Boolean,
    private val fragment: LiveStreamDetailFragment,
    private val uri: String?,
) : suspend (CoroutineScope) -> VideoListResponse.Video? {
    override suspend fun invoke(scope: CoroutineScope): VideoListResponse.Video? {
        if (!isTrailer) {
            val info = MediaUtil.getImageInfo(fragment.requireContext(), Uri.parse(uri))
            return fragment.viewModel.uploadCover(info, fragment.requireContext().contentResolver)
        }

        withContext(Dispatchers.Main) {
            fragment.triggerUploadMain()
        }

        // Without a trailer, the bundled default trailer is used
        if (uri.isNullOrEmpty()) {
            return fragment.viewModel.updateVideoAndTrailer("assets/default_event_trailer.mp4")
        }

        var info = MediaUtil.getVideoInfo(fragment.requireContext(), Uri.parse(uri))
        // The parsed URI replaces the URI inside the video info before the upload.
        if (info != null) info = info.copy(uri = Uri.parse(uri))

        return fragment.viewModel.uploadTrailer(info!!, fragment.requireContext().contentResolver)
    }
}
