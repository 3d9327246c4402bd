package com.velsalin.library.content.management.fragment.vm

import androidx.lifecycle.SavedStateHandle

import com.velsalin.library.content.management.repo.ContentRepository
import com.velsalin.library.content.management.request.ICMWebService
import com.velsalin.library.network.ServiceManager

class PlayListVideoViewModel(
    repo: ContentRepository,
    private val savedStateHandle: SavedStateHandle,
    webService: ICMWebService = ServiceManager.getService(ICMWebService::class.java)
) : VideoListViewModel(repo, savedStateHandle, webService) {

    fun setPlaylistId(playlistId: String) {
        // Only playlist changes; the other fields are copied from the current query under the
        // same key.
        savedStateHandle["list_state"] = getCurrentQuery().copy(playlist = playlistId)
    }
}
