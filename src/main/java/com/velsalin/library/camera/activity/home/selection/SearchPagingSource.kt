/*
 * Loads search results one page at a time for a Paging 3 pager, as either businesses or channels
 * depending on searchType. load picks the loader, and each loader wraps the web results as
 * SearchItem values. The string key that a loader returns comes back as params.key for the next
 * page. Paging only moves forward, and the query is sent only with the first request.
 */
package com.velsalin.library.camera.activity.home.selection

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.velsalin.camera.livestream.api.WebService
import com.velsalin.library.content.management.constant.EnvConstant

class SearchPagingSource(
    private val webService: WebService,
    private val searchType: SearchType,
    private val query: String
) : PagingSource<String, SearchItem>() {

    override suspend fun load(params: LoadParams<String>): LoadResult<String, SearchItem> {
        return try {
            val response = when (searchType) {
                // A null key means the first page; any other key is the nextPath from the previous
                // page.
                SearchType.BUSINESS -> loadBusinesses(params.key, query)
                SearchType.CHANNEL -> loadChannels(params.key, query)
            }

            LoadResult.Page(
                data = response.first,
                prevKey = null,
                nextKey = response.second
            )
        } catch (e: Exception) {
            // An exception from a web call becomes an error result for the pager instead of being
            // thrown.
            LoadResult.Error(e)
        }
    }

    private suspend fun loadBusinesses(beforeId: String?, query: String): Pair<List<SearchItem>, String?> {
        // Later pages are fetched by the path alone, so the query does not reach them.
        val paged = if (beforeId != null) {
            webService.getNextBusinessPage(beforeId)
        } else {
            webService.getBusinessList(query = query)
        }
        val items = paged.businesses.map { business ->
            BusinessSearchItem(
                id = business.id,
                name = business.name,
                business = business
            )
        }
        // An empty nextPath becomes null and ends paging; for example "" gives null, while a
        // non-empty path is returned unchanged as the next key.
        val nextBeforeId = paged.paging.nextPath.takeIf { it.isNotEmpty() }
        return Pair(items, nextBeforeId)
    }

    private suspend fun loadChannels(beforeId: String?, query: String): Pair<List<SearchItem>, String?> {
        val paged = if (beforeId != null) {
            webService.getMoreChannelList(beforeId)
        } else {
            // The first channel request is limited to EnvConstant.businessId as well as the query.
            webService.getChannelList(EnvConstant.businessId, query)
        }
        val items = paged.channels.map { channel ->
            ChannelSearchItem(
                id = channel.id,
                name = channel.name,
                channel = channel
            )
        }
        val nextBeforeId = paged.paging.nextPath.takeIf { it.isNotEmpty() }
        return Pair(items, nextBeforeId)
    }

    override fun getRefreshKey(state: PagingState<String, SearchItem>): String? {
        // Returning null makes a refresh start again from the first page with a null key.
        return null
    }
}
