/*
 * Wraps the fragment's bindDetailStateToView as a suspend function value, so a VideoDetailState
 * flow can be collected straight into the view.
 */
package com.velsalin.library.content.management.activity.detail

import com.velsalin.library.content.management.video.detail.vm.VideoDetailState

class DetailStateBinder(private val fragment: LiveStreamDetailFragment) :
    suspend (VideoDetailState) -> Unit {
    override suspend fun invoke(state: VideoDetailState) {
        fragment.bindDetailStateToView(state)
    }
}
