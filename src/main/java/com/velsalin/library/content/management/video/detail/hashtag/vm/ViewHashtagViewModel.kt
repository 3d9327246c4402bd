/*
 * Holds the shown video as state that observers read from stateFlow. It starts as an empty Video
 * until updateVideo supplies one.
 */
package com.velsalin.library.content.management.video.detail.hashtag.vm

import androidx.lifecycle.ViewModel
import com.velsalin.library.content.management.model.VideoListResponse
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Holds the video whose hashtags the view-only hashtag screen lists.
 */
class ViewHashtagViewModel : ViewModel() {
    private val state = MutableStateFlow(VideoListResponse.Video())
    /**
     * Only this read-only view is exposed, so updateVideo is the only writer.
     */
    val stateFlow: StateFlow<VideoListResponse.Video> = state.asStateFlow()

    fun updateVideo(video: VideoListResponse.Video) {
        state.value = video
    }
}
