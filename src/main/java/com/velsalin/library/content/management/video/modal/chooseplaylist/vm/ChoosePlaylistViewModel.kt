/*
 * Holds the picker's state: the video whose playlists are offered, the selection tracker, and a
 * paged stream of those playlists. Set video before reading playlists, and assign selectionTracker
 * before initSelection, since reading an unset lateinit throws.
 */
package com.velsalin.library.content.management.video.modal.chooseplaylist.vm

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.paging.PagingData
import androidx.recyclerview.selection.SelectionTracker

import com.velsalin.library.content.management.model.PlayListsResponse
import com.velsalin.library.content.management.model.VideoListResponse
import com.velsalin.library.content.management.video.modal.chooseplaylist.repo.ChoosePlaylistRepository

import kotlinx.coroutines.flow.Flow

class ChoosePlaylistViewModel(
    application: Application,
    private val repo: ChoosePlaylistRepository = ChoosePlaylistRepository()
) : AndroidViewModel(application) {

    private var originSelection: List<PlayListsResponse.Playlist>? = null

    /**
     * Every read builds a new Pager from the current video; a null video yields one empty page.
     */
    val playlists: Flow<PagingData<PlayListsResponse.Playlist>>
        get() = repo.getPlayList(video)

    lateinit var selectionTracker: SelectionTracker<PlayListsResponse.Playlist>

    var video: VideoListResponse.Video? = null

    /**
     * Selects only the first playlist, if any; a null or empty list leaves the tracker untouched.
     */
    fun initSelection(video: VideoListResponse.Video) {
        originSelection = emptyList()
        val playlists = video.playlists
        if (!playlists.isNullOrEmpty()) {
            selectionTracker.select(playlists[0])
        }
    }
}
