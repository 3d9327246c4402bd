/*
 * Edits Video items. The view model is scoped to the activity, the fragment is created lazily, and
 * setData reads the Video from whichever extra the launching contract used. setData then sets
 * trailer mode, blockEdit and the initial coverImagePath on the view model. The fragment gets its
 * view model through activityViewModels, so it shares this same VideoEditTrailerViewModel
 * instance.
 */
package com.velsalin.library.content.management.video.edit.trailer

import android.os.Build
import androidx.lifecycle.ViewModelProvider
import com.velsalin.library.content.management.model.VideoListResponse.Video
import com.velsalin.library.content.management.video.edit.trailer.vm.VideoEditTrailerViewModel

class VideoEditTrailerActivity : BaseEditTrailerActivity<Video>() {
    override val viewModel: VideoEditTrailerViewModel by lazy {
        ViewModelProvider(this)[VideoEditTrailerViewModel::class.java]
    }

    override val videoEditTrailerFragment: VideoEditTrailerFragment by lazy {
        VideoEditTrailerFragment.newInstance()
    }

    override fun setData() {
        // KEY_TRAILER wins if both extras are present. A missing or null extra throws
        // IllegalArgumentException from onCreate.
        if (intent.hasExtra(KEY_TRAILER)) {
            viewModel.editTrailer = true
            // From API 33 the typed overload is used; older versions fall back to the untyped
            // call.
            val _video: Video? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra(
                    KEY_TRAILER,
                    Video::class.java
                )
            } else {
                intent.getParcelableExtra(KEY_TRAILER)
            }
            video = _video ?: throw IllegalArgumentException("Video must not be null")
        } else {
            viewModel.editTrailer = false
            val _video: Video? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra(
                    KEY_VIDEO,
                    Video::class.java
                )
            } else {
                intent.getParcelableExtra(KEY_VIDEO)
            }
            video = _video ?: throw IllegalArgumentException("Video must not be null")
        }
        viewModel.updateVideo(video)
        viewModel.blockEdit = video.blockEdit
        // Trailer mode uses fileUrl. Otherwise the first poster in jpg, gif or webp format is
        // used, so posters [png, webp, jpg] give the webp url, and no matching format gives null.
        viewModel.coverImagePath = if (viewModel.editTrailer) {
            video.fileUrl
        } else {
            val list = video.videoPosters
            if (list.any { it.format == "jpg" || it.format == "gif" || it.format == "webp" }) {
                list.filter { it.format == "jpg" || it.format == "gif" || it.format == "webp" }
                    .first().url
            } else {
                null
            }
        }
    }
}
