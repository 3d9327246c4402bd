/*
 * Renders a video detail state by delegating to bindDetailStateToView.
 */
package com.velsalin.library.content.management.video.detail

import com.velsalin.library.content.management.video.detail.vm.VideoDetailState

internal fun VideoDetailFragment.updateDetailStateView(state: VideoDetailState) = bindDetailStateToView(state)
