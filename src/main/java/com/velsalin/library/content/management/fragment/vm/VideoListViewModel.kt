/*
 * Keeps a video list screen's search query in the SavedStateHandle under KEY_STATE, seeding it in
 * init from EnvConstant's business and channel ids. Each read of videos turns changes to that
 * saved query into paged results from the repository, and searchVideo feeds a new query into that
 * same pipeline. refreshState exposes NetworkContentRepository's shared refresh flow read-only.
 * The two live-stream helpers turn a list item into a LiveStream or its detail record.
 */
package com.velsalin.library.content.management.fragment.vm

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.velsalin.library.camera.framework.livestream.LiveStream
import com.velsalin.library.content.management.constant.EnvConstant
import com.velsalin.library.content.management.model.LiveStreamInfo
import com.velsalin.library.content.management.model.LiveStreamStatus
import com.velsalin.library.content.management.model.VideoListResponse
import com.velsalin.library.content.management.model.VideoQuery
import com.velsalin.library.content.management.repo.ContentRepository
import com.velsalin.library.content.management.repo.NetworkContentRepository
import com.velsalin.library.content.management.request.ICMWebService
import com.velsalin.library.content.management.util.ProviderUtil
import com.velsalin.library.network.ServiceManager
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.flatMapLatest

open class VideoListViewModel(
    private val repo: ContentRepository,
    private val savedStateHandle: SavedStateHandle,
    private val webService: ICMWebService = ServiceManager.getService(ICMWebService::class.java)
) : ViewModel() {

    init {
        // Seed only when the key is absent, so a handle restored after process death keeps the
        // last search instead of resetting it.
        if (!savedStateHandle.contains(KEY_STATE)) {
            savedStateHandle.set(KEY_STATE, VideoQuery(EnvConstant.businessId, EnvConstant.channelId))
        }
    }

    /**
     * Every instance wraps the same flow from the NetworkContentRepository companion, so all
     * instances observe one shared value.
     */
    val refreshState: StateFlow<Long> = NetworkContentRepository.videosRefreshFlow.asStateFlow()

    // Rebuilt on each access: debounced query changes mapped to the latest paged video list
    @ExperimentalCoroutinesApi
    open val videos: Flow<PagingData<VideoListResponse.Video>>
        get() = savedStateHandle.getLiveData<VideoQuery>(KEY_STATE)
            .asFlow()
            .debounce(500)
            .flatMapLatest {
                // flatMapLatest cancels the previous query's paging flow once a newer query passes
                // the 500 ms debounce, so collectors only receive pages for the latest query.
                repo.getVideoList(it)
            }
            .cachedIn(viewModelScope)

    @ExperimentalCoroutinesApi
    fun searchVideo(key: String){
        // Only the text changes; the other fields of the saved query carry over through copy.
        savedStateHandle.set(KEY_STATE, getCurrentQuery().copy(query = key))
    }

    /**
     * Throws IllegalArgumentException if the key is missing, which init prevents unless the entry
     * is removed later.
     */
    fun getCurrentQuery(): VideoQuery {
        return savedStateHandle.get<VideoQuery>(KEY_STATE)
            .run { this ?: throw IllegalArgumentException("Query not in saved state") }
    }

    @Throws(Exception::class)
    suspend fun getLiveStream(video: VideoListResponse.Video): LiveStream? {
        // A video with no liveStreamId is treated as a caller error and throws, unlike the null
        // status case below, so callers must catch.
        val liveStreamId =
            video.liveStreamId ?: throw IllegalArgumentException("Video Type error")
        val status = video.liveStreamStatus ?: return null
        // A null status or any status other than IDLE, ACTIVE or PAUSE gives null rather than a
        // stream.
        if (status !in listOf(
                LiveStreamStatus.IDLE.value,
                LiveStreamStatus.ACTIVE.value,
                LiveStreamStatus.PAUSE.value
            )
        ) {
            return null
        }
        return ProviderUtil.getLiveStream(liveStreamId)
    }

    suspend fun getLiveStreamDetail(video: VideoListResponse.Video): LiveStreamInfo? {
        // Unlike getLiveStream, every failure here, including a missing id or a failed request,
        // comes back as null.
        return try {
            val liveStreamId =
                video.liveStreamId ?: throw IllegalArgumentException("Video Type error")
            webService.getLiveStreamDetail(liveStreamId)
        } catch (e: Exception) {
            null
        }
    }

    companion object {
        const val KEY_STATE = "list_state"
    }

}
