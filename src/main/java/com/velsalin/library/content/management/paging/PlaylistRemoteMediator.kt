/*
 * Keeps the local Room playlist table in step with the web service for Paging. On refresh it
 * follows the server's next-page links to fetch every playlist, numbers them with sortId in server
 * order, then clears the table and inserts the full list in one transaction. Prepend and append
 * make no request and report that the end has been reached. Any exception is returned to Paging as
 * an error result.
 */
package com.velsalin.library.content.management.paging

import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import androidx.room.withTransaction

import com.velsalin.library.content.management.constant.EnvConstant
import com.velsalin.library.content.management.dao.CMRoomDatabase
import com.velsalin.library.content.management.dao.PlaylistDao
import com.velsalin.library.content.management.model.PlayListsResponse
import com.velsalin.library.content.management.request.ICMWebService

@OptIn(ExperimentalPagingApi::class)
internal class PlaylistRemoteMediator(
    private val database: CMRoomDatabase,
    private val webService: ICMWebService
) : RemoteMediator<Int, PlayListsResponse.Playlist>() {

    private val playlistDao: PlaylistDao = database.playlistDao()

    override suspend fun load(
        loadType: LoadType,
        state: PagingState<Int, PlayListsResponse.Playlist>
    ): MediatorResult {
        return try {
            when (loadType) {
                LoadType.REFRESH -> {
                    val data = mutableListOf<PlayListsResponse.Playlist>()
                    var sortId = 0
                    var playlistResponse = webService.getPlayList(EnvConstant.businessId,EnvConstant.channelId,null)
                    // Follow the next-page links until the last page, numbering playlists in server order
                    do {
                        for (item in playlistResponse.playlists) {
                            // Numbering carries across pages, so a first page of 3 playlists and a
                            // second of 2 get sortIds 0 to 4.
                            item.sortId = sortId
                            sortId ++
                        }
                        data.addAll(playlistResponse.playlists)
                        val nextPageLink = playlistResponse.paging.next
                        nextPageLink?.let {
                            // The loop stops after the first page whose paging.next is null.
                            playlistResponse = webService.getNextPagePlaylist(nextPageLink)
                        }
                    } while (nextPageLink != null)
                    // Clearing and inserting in one transaction keeps readers from seeing an empty
                    // table between the two steps.
                    database.withTransaction {
                        if (loadType == LoadType.REFRESH) {
                            playlistDao.clearAll()
                        }
                        playlistDao.insertAll(data)
                    }
                    // True marks the end of pagination, so Paging does not ask for more.
                    MediatorResult.Success(true)
                }
                LoadType.PREPEND -> MediatorResult.Success(true)
                LoadType.APPEND -> MediatorResult.Success(true)
            }
        } catch (e: Exception) {
            // Writes start only after every page is fetched, so a failed request leaves the stored
            // playlists unchanged.
            MediatorResult.Error(e)
        }
    }
}
