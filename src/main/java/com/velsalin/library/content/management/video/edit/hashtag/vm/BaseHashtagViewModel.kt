/*
 * Holds one editable Parcelable item in a state flow and fetches hashtag pages from the web
 * service. Subclasses decide how updateData writes the item and how saveData persists it.
 * Observers read the item only through the read-only dataStateFlow. Both hashtag calls go through
 * executeHttp, so callers get an ApiResponse wrapper rather than the raw service result.
 */
package com.velsalin.library.content.management.video.edit.hashtag.vm

import android.os.Parcelable

import androidx.lifecycle.ViewModel

import com.velsalin.library.content.management.request.ICMWebService
import com.velsalin.library.content.management.video.edit.hashtag.model.HashtagsResponse
import com.velsalin.library.network.ServiceManager
import com.velsalin.library.network.corutines.base.executeHttp
import com.velsalin.library.network.corutines.entity.ApiResponse

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

abstract class BaseHashtagViewModel<T: Parcelable> (
    private val webService: ICMWebService = ServiceManager.getService(ICMWebService::class.java)
) : ViewModel() {
    /**
     * Starts as null and stays null until a subclass's updateData stores an item.
     */
    protected val dataState: MutableStateFlow<T?> = MutableStateFlow(null)
    val dataStateFlow: StateFlow<T?> = dataState.asStateFlow()

    abstract fun updateData(data: T?)
    abstract suspend fun saveData(data: T): T

    // Only the non-null query and page are sent as request parameters.
    suspend fun getHashtags(queryString: String?, page: String? = null): ApiResponse<HashtagsResponse> =
        executeHttp { webService.getHashtags(HashMap<String, String>().apply {
            if (queryString != null || page != null) {
                if (queryString != null) put("q", queryString)
                if (page != null) put("page", page)
            }
        })
    }

    /**
     * nextPath is handed to the service unchanged, so follow-up pages need no query or page
     * rebuilding here.
     */
    suspend fun getNextHashtagsPage(nextPath: String): ApiResponse<HashtagsResponse> =
        executeHttp { webService.getNextHashtagsPage(nextPath) }
}
