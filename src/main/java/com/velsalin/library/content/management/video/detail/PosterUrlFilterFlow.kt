/*
 * Wraps an upstream flow of detail states so that each collection passes values through
 * PosterUrlFilterCollector, which drops states whose poster URL is null or starts with http.
 */
package com.velsalin.library.content.management.video.detail

import com.velsalin.library.content.management.video.detail.vm.VideoDetailState

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class PosterUrlFilterFlow(private val upstream: Flow<VideoDetailState>) : Flow<VideoDetailState> {
    public override suspend fun collect(collector: FlowCollector<VideoDetailState>) {
        this.upstream.collect(PosterUrlFilterCollector(collector))
    }
}
