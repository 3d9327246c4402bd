/*
 * Exposes playlist create, delete and edit as suspend calls that forward straight to a playlist
 * repository, so callers must run them inside a coroutine. By default the repository is built over
 * a web service from ServiceManager, and the constructor accepts either dependency to use another
 * implementation. The class holds no state beyond these two dependencies.
 */
package com.velsalin.library.content.management.activity.vm

import android.app.Application

import androidx.lifecycle.AndroidViewModel

import com.velsalin.library.content.management.model.PlayListsResponse
import com.velsalin.library.content.management.repo.IPlayListRepo
import com.velsalin.library.content.management.repo.PlaylistRepository
import com.velsalin.library.content.management.request.ICMWebService
import com.velsalin.library.network.ServiceManager

class PlaylistEditViewModel(
    application: Application,
    private val webService: ICMWebService = ServiceManager.getService(ICMWebService::class.java),
    private val repo: IPlayListRepo = PlaylistRepository(application, webService),
) : AndroidViewModel(application) {

    suspend fun createPlaylist(name: String) {
        repo.addPlaylist(name)
    }

    suspend fun deletePlaylist(playlist: PlayListsResponse.Playlist) {
        repo.delete(playlist)
    }

    /**
     * Repository exceptions propagate to the caller.
     */
    @Throws(Exception::class)
    suspend fun editPlaylist(playlist: PlayListsResponse.Playlist): PlayListsResponse.Playlist {
        // Returns the playlist that the repository hands back rather than the argument passed in.
        return repo.editPlaylist(playlist)
    }
}
