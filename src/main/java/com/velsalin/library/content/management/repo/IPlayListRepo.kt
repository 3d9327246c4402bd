/*
 * Declares playlist operations as suspend functions, plus a Flow of paged playlists that needs the
 * experimental Paging API. Delete is marked as throwing Exception for Java callers.
 */
package com.velsalin.library.content.management.repo

import androidx.paging.ExperimentalPagingApi
import androidx.paging.PagingData

import com.velsalin.library.content.management.model.PlayListsResponse

import kotlinx.coroutines.flow.Flow

interface IPlayListRepo {
    @Throws(Exception::class)
    suspend fun delete(playlist: PlayListsResponse.Playlist)
    suspend fun addPlaylist(name: String)
    suspend fun editPlaylist(playlist: PlayListsResponse.Playlist) : PlayListsResponse.Playlist

    @ExperimentalPagingApi
    fun getCommercePlayList(): Flow<PagingData<PlayListsResponse.Playlist>>
    suspend fun countPlaylist(): Int
}
