package com.velsalin.library.content.management.fragment.vm

import androidx.lifecycle.SavedStateHandle

import com.velsalin.library.content.management.model.VideoQuery
import com.velsalin.library.content.management.repo.ContentRepository
import com.velsalin.library.content.management.request.ICMWebService
import com.velsalin.library.network.ServiceManager

class ShortVideoListViewModel(
    repo: ContentRepository,
    savedStateHandle: SavedStateHandle,
    webService: ICMWebService = ServiceManager.getService(ICMWebService::class.java)
) : VideoListViewModel(repo, savedStateHandle, webService) {
    init {
        // Runs after the parent constructor, so it always overwrites "list_state", including any
        // restored value, with isLiveStream set to false.
        savedStateHandle["list_state"] = getCurrentQuery().copy(isLiveStream = false)
    }
}
