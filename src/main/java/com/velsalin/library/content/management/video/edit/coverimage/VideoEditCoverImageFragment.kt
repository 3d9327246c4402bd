/*
 * Ties the base cover-image fragment to the video view model. activityViewModels returns the
 * instance the activity created, so the fragment sees the values setData stored. newInstance takes
 * no arguments.
 */
package com.velsalin.library.content.management.video.edit.coverimage

import androidx.fragment.app.activityViewModels
import com.velsalin.library.content.management.model.VideoListResponse
import com.velsalin.library.content.management.video.edit.coverimage.vm.VideoEditCoverImageViewModel

internal class VideoEditCoverImageFragment : BaseEditCoverImageFragment<VideoListResponse.Video>() {
    override val viewModel: VideoEditCoverImageViewModel by activityViewModels()

    companion object {
        fun newInstance(): VideoEditCoverImageFragment {
            return VideoEditCoverImageFragment()
        }
    }
}
