package com.velsalin.library.content.management.activity.detail

import com.velsalin.library.content.management.video.detail.vm.VideoDetailState

import kotlinx.coroutines.flow.FlowCollector

// Passes on only states whose poster or trailer still has to be uploaded
class PendingUploadFilterCollector(private val collector: FlowCollector<VideoDetailState>) :
    FlowCollector<VideoDetailState> {
    override suspend fun emit(value: VideoDetailState) {
        // A null poster never passes on its own, but a null trailer always does; an empty string
        // passes as non-http.
        if ((value.posterUrl?.startsWith("http") == false) || (value.trailerUrl?.startsWith("http") == false) || value.trailerUrl == null) {
            collector.emit(value)
        }
    }
}
