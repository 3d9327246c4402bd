/*
 * Builds the cover-image edit screen for one video. setData reads the video from the intent
 * extras, stores it in the activity-scoped view model, and sets the trailer flag, the edit block
 * and the cover image path there. The fragment made by newInstance reads the same view model
 * instance.
 */
package com.velsalin.library.content.management.video.edit.coverimage

import android.os.Build
import androidx.lifecycle.ViewModelProvider
import com.velsalin.library.content.management.model.VideoListResponse
import com.velsalin.library.content.management.video.edit.coverimage.vm.VideoEditCoverImageViewModel

internal class VideoEditCoverImageActivity : BaseEditCoverImageActivity<VideoListResponse.Video>() {
    override val viewModel: VideoEditCoverImageViewModel by lazy {
        ViewModelProvider(this)[VideoEditCoverImageViewModel::class.java]
    }
    override val videoEditCoverImageFragment: VideoEditCoverImageFragment by lazy {
        VideoEditCoverImageFragment.newInstance()
    }

    override fun setData() {
        // When a "trailer" extra is present it is used even if "video" is also set, and
        // editTrailer is set before the read. A missing extra, or one that is not a Video, makes
        // requireNotNull throw IllegalArgumentException.
        video = requireNotNull(if (intent.hasExtra("trailer")) {
            viewModel.editTrailer = true
            // API 33 and up uses the typed getParcelableExtra; older versions fall back to the
            // generic overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) intent.getParcelableExtra(
                "trailer",
                VideoListResponse.Video::class.java
            ) else intent.getParcelableExtra<VideoListResponse.Video>(
                "trailer"
            )
        } else {
            viewModel.editTrailer = false
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) intent.getParcelableExtra(
                "video",
                VideoListResponse.Video::class.java
            ) else intent.getParcelableExtra<VideoListResponse.Video>(
                "video"
            )
        }) { "Video must not be null" }

        viewModel.updateVideo(video)
        viewModel.blockEdit = video.blockEdit

        if (viewModel.editTrailer) {
            // A trailer uses its own file URL as the cover image instead of a poster.
            viewModel.coverImagePath = video.fileUrl
        } else {
            // Picks the first jpg, gif or webp poster. Posters in the order png, gif, jpg give the
            // gif's url. With none of those formats the path stays null.
            val hasImagePoster = video.videoPosters.any {
                it.format == "jpg" || it.format == "gif" || it.format == "webp"
            }
            viewModel.coverImagePath =
                if (hasImagePoster) video.videoPosters.filter {
                    it.format == "jpg" || it.format == "gif" || it.format == "webp"
                }.first().url else null
        }
    }
}
