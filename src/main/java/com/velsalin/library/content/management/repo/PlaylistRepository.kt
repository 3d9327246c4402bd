/*
 * Serves playlists for one business and channel from a Room table that is kept in step with the
 * web service. The paged list reads only the local database, while PlaylistRemoteMediator loads
 * server pages into it. Create, delete and edit call the server first and then mirror the result
 * in the same table, so a call that throws leaves the local rows unchanged.
 */
package com.velsalin.library.content.management.repo

import android.content.Context

import androidx.paging.ExperimentalPagingApi
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData

import com.velsalin.library.content.management.constant.EnvConstant
import com.velsalin.library.content.management.dao.CMRoomDatabase
import com.velsalin.library.content.management.model.CreatePlaylistRequest
import com.velsalin.library.content.management.model.PatchPlaylistRequest
import com.velsalin.library.content.management.model.PlayListsResponse
import com.velsalin.library.content.management.paging.PlaylistRemoteMediator
import com.velsalin.library.content.management.request.ICMWebService
import com.velsalin.library.network.ServiceManager

import kotlinx.coroutines.flow.Flow

class PlaylistRepository(
    private val context: Context,
    private val webService: ICMWebService = ServiceManager.getService(ICMWebService::class.java)
) : IPlayListRepo {
    private val database = CMRoomDatabase.getInstance(context)
    /**
     * Each Pager pages through the Room source 20 rows at a time and asks for more when it is 8
     * rows from an edge. The mediator writes network pages into the table, and the factory builds
     * a fresh paging source whenever the old one is invalidated.
     */
    @ExperimentalPagingApi
    override fun getCommercePlayList(): Flow<PagingData<PlayListsResponse.Playlist>> = Pager(
        config = PagingConfig(
            pageSize = 20,
            prefetchDistance = 8
        ),
        remoteMediator = PlaylistRemoteMediator(
           database, webService),
        pagingSourceFactory = {  database.playlistDao().pagingSource() }
    ).flow

    override suspend fun addPlaylist(name: String){
        val playlist = webService.createPlaylist(
            EnvConstant.businessId,
            EnvConstant.channelId,
            CreatePlaylistRequest(name)
        )
        // Inserts the playlist as the server returned it, with its server id, rather than a
        // locally built object.
        database.playlistDao().insert(playlist)
    }

    override suspend fun delete(playlist: PlayListsResponse.Playlist) {
        // Because this returns Response, an HTTP error status does not throw, so the status is
        // checked and the row is deleted locally only when the server succeeded.
        val response = webService.deletePlaylist(
            EnvConstant.businessId,
            EnvConstant.channelId,
            playlist.id)
        if (!response.isSuccessful) throw IllegalStateException("Playlist delete failed")
        database.playlistDao().delete(playlist)
    }

    @Throws(Exception::class)
    override suspend fun editPlaylist(playlist: PlayListsResponse.Playlist): PlayListsResponse.Playlist {
        val response = webService.patchPlaylist(
            EnvConstant.businessId,
            EnvConstant.channelId,
            playlist.id,
            PatchPlaylistRequest(playlist.name))
        // The local row takes the caller's values rather than the response. If the patch call
        // throws, this line is never reached.
        database.playlistDao().update(playlist)
        return  response
    }

    override suspend fun countPlaylist(): Int  = database.playlistDao().count()
}
