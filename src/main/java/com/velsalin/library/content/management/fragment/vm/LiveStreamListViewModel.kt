/*
 * Narrows the inherited video list query to live streams and lets callers change its test-only
 * flag and status filter. Every change copies the query from getCurrentQuery() and writes it back
 * under the "list_state" key of the SavedStateHandle.
 */
package com.velsalin.library.content.management.fragment.vm

import androidx.lifecycle.SavedStateHandle

import com.velsalin.library.content.management.repo.ContentRepository
import com.velsalin.library.content.management.request.ICMWebService
import com.velsalin.library.network.ServiceManager

class LiveStreamListViewModel(
    repo: ContentRepository,
    private val savedStateHandle: SavedStateHandle,
    webService: ICMWebService = ServiceManager.getService(ICMWebService::class.java)
) : VideoListViewModel(repo, savedStateHandle, webService) {
    init {
        // Runs on every construction, so isLiveStream becomes true even when a restored query
        // already exists.
        savedStateHandle.set("list_state", getCurrentQuery().copy(isLiveStream = true))
    }

    fun updateTestOnly(testOnly:Boolean?) {
        // Only testOnly changes. Null is stored as given, unlike false.
        savedStateHandle.set("list_state",getCurrentQuery().copy(testOnly = testOnly))
    }
    fun updateQueryStatus(status: LiveStreamViewStatus) {
        // ALL stores a null status array.
        savedStateHandle.set("list_state",getCurrentQuery().copy(status = status.value))
    }
}
