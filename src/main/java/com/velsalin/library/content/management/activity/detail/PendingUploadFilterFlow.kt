package com.velsalin.library.content.management.activity.detail

import com.velsalin.library.content.management.video.detail.vm.VideoDetailState

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PendingUploadFilterFlow(private val upstream: Flow<VideoDetailState>) :
    Flow<VideoDetailState> {
    /**
     * Each collect collects upstream again, and only states that PendingUploadFilterCollector accepts reach
     * the collector.
     */
    override suspend fun collect(collector: FlowCollector<VideoDetailState>) {
        upstream.collect(PendingUploadFilterCollector(collector))
    }
}
