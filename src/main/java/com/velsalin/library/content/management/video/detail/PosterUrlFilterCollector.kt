/*
 * Flow collector that forwards a video detail state downstream only when its poster URL is present
 * and does not begin with http.
 */
package com.velsalin.library.content.management.video.detail

import com.velsalin.library.content.management.video.detail.vm.VideoDetailState

import kotlinx.coroutines.flow.FlowCollector

internal class PosterUrlFilterCollector(private val downstream: FlowCollector<VideoDetailState>) : FlowCollector<VideoDetailState> {
    public override suspend fun emit(value: VideoDetailState) {
        val posterUrl = value.posterUrl
        if (posterUrl != null && !posterUrl.startsWith("http")) {
            this.downstream.emit(value)
        }
    }
}
