/*
 * Ties the shared trailer editor fragment to Video items. activityViewModels gives it the view
 * model instance its hosting activity fills in setData.
 */
package com.velsalin.library.content.management.video.edit.trailer

import androidx.fragment.app.activityViewModels
import com.velsalin.library.content.management.model.VideoListResponse.Video
import com.velsalin.library.content.management.video.edit.trailer.vm.VideoEditTrailerViewModel

class VideoEditTrailerFragment : BaseEdiTrailerFragment<Video>() {
    override val viewModel: VideoEditTrailerViewModel by activityViewModels()

    companion object {
        // Takes no arguments, because the data reaches the fragment through the shared view model.
        fun newInstance(): VideoEditTrailerFragment {
            return VideoEditTrailerFragment()
        }
    }
}
