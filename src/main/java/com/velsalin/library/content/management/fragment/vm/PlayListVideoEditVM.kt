/*
 * Edits a playlist's videos by sending a full list of encoded video ids to patchPlaylist, and
 * deletes a whole playlist through the repo. Callers must set selectionTracker, originSelection
 * and playlist before calling addVideo or deleteVideo, and playlist before reorderVideo, because
 * reading an unset lateinit property throws. The tracker's selection holds ids as Strings, which
 * are mixed with or removed from each original Video's encodedId.
 */
package com.velsalin.library.content.management.fragment.vm

import androidx.lifecycle.ViewModel
import androidx.paging.ItemSnapshotList
import androidx.recyclerview.selection.SelectionTracker

import com.velsalin.library.camera.framework.CameraFrameInitializer
import com.velsalin.library.content.management.constant.EnvConstant
import com.velsalin.library.content.management.model.PatchPlaylistRequest
import com.velsalin.library.content.management.model.PlayListsResponse
import com.velsalin.library.content.management.model.VideoListResponse
import com.velsalin.library.content.management.repo.IPlayListRepo
import com.velsalin.library.content.management.repo.PlaylistRepository
import com.velsalin.library.content.management.request.ICMWebService
import com.velsalin.library.network.ServiceManager

class PlayListVideoEditVM(
    private val webService: ICMWebService = ServiceManager.getService(ICMWebService::class.java),
    private val repo:IPlayListRepo = PlaylistRepository(CameraFrameInitializer.applicationContext,webService)
) : ViewModel() {
    var snapshotList: ItemSnapshotList<VideoListResponse.Video>? = null
    lateinit var selectionTracker: SelectionTracker<String>
    lateinit var originSelection: List<VideoListResponse.Video>
    lateinit var playlist: PlayListsResponse.Playlist
    suspend fun addVideo(){
        val selection = selectionTracker.selection
        // An empty selection returns before any request is sent.
        if (selection.isEmpty) {
            return
        }
        val selectElement = selection.toList()
        val originList = originSelection.map { it.encodedId }
        // Selected ids come first, then the original ones; an id in both appears twice, e.g.
        // selection [b] with origin [a, b] gives [b, a, b].
        val target = selectElement + originList
        webService.patchPlaylist(EnvConstant.businessId, EnvConstant.channelId, playlist.id, PatchPlaylistRequest(videoIds = target))
    }
    suspend fun reorderVideo(target: List<VideoListResponse.Video>){
        // The order of the given list becomes the order that is sent.
        webService.patchPlaylist(EnvConstant.businessId, EnvConstant.channelId, playlist.id, PatchPlaylistRequest(videoIds = target.map { it.encodedId }))
    }

    suspend fun deleteVideo(){
        val selection = selectionTracker.selection
        if (selection.isEmpty) {
            return
        }
        val originList = originSelection.map { it.encodedId }
        // Removes every selected id, e.g. origin [a, b, c] minus selection {b} sends [a, c].
        val target = originList.minus(selection.toSet())
        webService.patchPlaylist(EnvConstant.businessId, EnvConstant.channelId, playlist.id, PatchPlaylistRequest(videoIds = target))
    }
    suspend fun deletePlaylist(playlist: PlayListsResponse.Playlist){
        repo.delete(playlist)
    }
}
