package com.velsalin.library.camera.activity.livestream

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.velsalin.library.content.management.constant.EnvConstant
import com.velsalin.library.content.management.model.VideoListResponse
import com.velsalin.library.content.management.model.VideoQuery
import com.velsalin.library.content.management.repo.NetworkContentRepository
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest

/**
 * The paged live events of the current channel for the go-live sheet (test events only, or the
 * others). Each refreshVideos loads the list again.
 */
class EventsStreamsViewModel : ViewModel() {

    /** The query with the time it was asked for, so asking twice loads twice. */
    private val request = MutableStateFlow<Pair<VideoQuery, Long>?>(null)

    val refreshState: StateFlow<Long> = NetworkContentRepository.videosRefreshFlow.asStateFlow()

    @OptIn(ExperimentalCoroutinesApi::class)
    val videos: Flow<PagingData<VideoListResponse.Video>> = request
        .filterNotNull()
        .flatMapLatest { NetworkContentRepository.getVideoList(it.first) }
        .cachedIn(viewModelScope)

    fun refreshVideos(isTest: Boolean) {
        request.value = VideoQuery(
            EnvConstant.businessId,
            EnvConstant.channelId,
            isLiveStream = true,
            testOnly = isTest
        ) to System.nanoTime()
    }
}
