/*
 * Shares the video to the playlist stored in the state, asking for a cache update.
 */
package com.velsalin.library.content.management.activity.detail

import com.velsalin.library.content.management.video.detail.vm.VideoDetailState

private suspend fun LiveStreamDetailFragment.shareVideoFromState(state: VideoDetailState) {
    shareVideo(playlistId = state.playlistId, true)
}
