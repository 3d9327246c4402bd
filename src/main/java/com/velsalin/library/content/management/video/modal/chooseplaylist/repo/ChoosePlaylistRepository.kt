/*
 * Serves a video's own playlists as paged data by slicing the in-memory list, with no fetching.
 * Each getPlayList call builds a new Pager whose paging source reads the video passed at that
 * moment. Pages are numbered from one and hold twenty items, matching the configured page size.
 */
package com.velsalin.library.content.management.video.modal.chooseplaylist.repo

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.PagingState

import com.velsalin.library.content.management.model.PlayListsResponse
import com.velsalin.library.content.management.model.VideoListResponse

import kotlinx.coroutines.flow.Flow

class ChoosePlaylistRepository {

    fun getPlayList(video: VideoListResponse.Video?): Flow<PagingData<PlayListsResponse.Playlist>> {
        return Pager(
            PagingConfig(
                pageSize = 20,
                prefetchDistance = 4,
                enablePlaceholders = false
            )
        ) {
            object : PagingSource<Int, PlayListsResponse.Playlist>() {
                override fun getRefreshKey(state: PagingState<Int, PlayListsResponse.Playlist>): Int? {
                    return state.anchorPosition?.let { anchorPosition ->
                        state.closestPageToPosition(anchorPosition)?.prevKey
                    }
                }

                override suspend fun load(params: LoadParams<Int>): LoadResult<Int, PlayListsResponse.Playlist> {
                    // A null key means the first load, which starts at page 1.
                    val page = params.key ?: 1
                    val playlists = video?.playlists ?: emptyList()
                    // Both bounds are capped at the list size, so a page past the end gives an
                    // empty slice instead of throwing; with 45 playlists, page 3 covers indices 40
                    // until 45 and nextKey is null.
                    val from = ((page - 1) * 20).coerceAtMost(playlists.size)
                    val to = (from + 20).coerceAtMost(playlists.size)
                    return LoadResult.Page(
                        data = playlists.subList(from, to),
                        prevKey = null,
                        nextKey = if (to < playlists.size) page + 1 else null
                    )
                }

            }
        }.flow
    }

}
