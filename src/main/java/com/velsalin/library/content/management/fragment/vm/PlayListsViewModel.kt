/*
 * Keeps the playlist selection state for one video and pushes the changes to the server. The paged
 * playlist flow is cached in viewModelScope, so a new collector reuses the pages already loaded.
 * Call initSelection after selectionTracker is assigned: it pre-selects the playlists the video
 * already has and stores them as the baseline. addVideo then compares the tracker's current
 * selection with that baseline. It adds the video to newly selected playlists and removes it from
 * deselected ones.
 */
package com.velsalin.library.content.management.fragment.vm

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.ExperimentalPagingApi
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.recyclerview.selection.SelectionTracker

import com.velsalin.library.content.management.constant.EnvConstant
import com.velsalin.library.content.management.model.PlayListsResponse
import com.velsalin.library.content.management.model.VideoListResponse
import com.velsalin.library.content.management.repo.IPlayListRepo
import com.velsalin.library.content.management.repo.PlaylistRepository
import com.velsalin.library.content.management.request.ICMWebService
import com.velsalin.library.network.ServiceManager

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow

class PlayListsViewModel(
    application: Application,
    private val webService: ICMWebService = ServiceManager.getService(ICMWebService::class.java),
    repo: IPlayListRepo = PlaylistRepository(application, webService)
) : AndroidViewModel(application) {
    /**
     * Must be assigned before initSelection or addVideo is called, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var selectionTracker: SelectionTracker<PlayListsResponse.Playlist>
    /**
     * Null until initSelection runs or when the video has no playlists; then addVideo treats every
     * selection as new and removes nothing.
     */
    private var originSelection: List<PlayListsResponse.Playlist>? = null

    @OptIn(ExperimentalPagingApi::class)
    val playlists: Flow<PagingData<PlayListsResponse.Playlist>> =
        repo.getCommercePlayList().cachedIn(viewModelScope)

    suspend fun addVideo(videoId: String, playlists: List<PlayListsResponse.Playlist>) {
        // Add the video to playlists that are newly selected
        for (selection in selectionTracker.selection) {
            // Playlists in the baseline are skipped, so a baseline of {A} and a selection of {A,
            // B} sends only one add request, for B.
            if (originSelection?.find { it.id == selection.id } == null) {
                // Only playlists present in the passed list are updated.
                val pl = playlists.firstOrNull { it.id == selection.id } ?: continue
                runCatching {
                    webService.addVideoToPlayList(
                        EnvConstant.businessId,
                        EnvConstant.channelId,
                        pl.id,
                        videoId
                    )
                }.onFailure {
                    // Other failures are dropped so the remaining requests still run, but
                    // cancellation is rethrown so the coroutine can stop.
                    if (it is CancellationException) throw it
                }
            }
        }

        // Remove the video from playlists that were deselected
        originSelection?.forEach { selection ->
            val pl = playlists.firstOrNull { selection.id == it.id }
            // This check uses the tracker's equality on Playlist objects, while the add loop
            // matches by id.
            if (pl != null && !selectionTracker.selection.contains(selection)) {
                runCatching {
                    webService.removeVideoFromPlayList(
                        EnvConstant.businessId,
                        EnvConstant.channelId,
                        pl.id,
                        videoId
                    )
                }.onFailure {
                    if (it is CancellationException) throw it
                }
            }
        }
    }

    fun initSelection(video: VideoListResponse.Video) {
        video.playlists?.forEach { playlist ->
            selectionTracker.select(playlist)
        }
        // Becomes the baseline that addVideo compares against.
        originSelection = video.playlists
    }
}
