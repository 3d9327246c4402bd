/*
 * Collects VideoDetailState values and starts uploads for any media that is still local. It shows
 * the general progress bar, then uploads a poster whose URL does not start with "http". It also
 * uploads the trailer when it is local or missing.
 */
package com.velsalin.library.content.management.activity.detail

import android.view.View

import com.velsalin.library.content.management.video.detail.vm.VideoDetailState

import kotlinx.coroutines.flow.FlowCollector

class DetailStateCollector(private val fragment: LiveStreamDetailFragment) :
    FlowCollector<VideoDetailState> {
    override suspend fun emit(value: VideoDetailState) {
        fragment.binding.pb.visibility = View.VISIBLE
        value.posterUrl?.let {
            if (!it.startsWith("http")) {
                fragment.triggerUpload(it)
            }
        }
        val trailerUrl = value.trailerUrl
        // A null or empty trailer still triggers a trailer upload, and TriggerUploadResult then
        // uploads the bundled default trailer.
        if (trailerUrl.isNullOrEmpty()) fragment.triggerUpload(trailerUrl, true)
        else if (!trailerUrl.startsWith("http")) fragment.triggerUpload(trailerUrl, true)
    }
}
