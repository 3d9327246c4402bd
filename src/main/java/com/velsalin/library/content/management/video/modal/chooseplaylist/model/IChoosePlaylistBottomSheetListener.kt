/*
 * Contract through which a playlist picker returns the playlists the user chose.
 */
package com.velsalin.library.content.management.video.modal.chooseplaylist.model

import com.velsalin.library.content.management.model.PlayListsResponse

interface IChoosePlaylistBottomSheetListener {
    fun choosePlaylists(playlists: List<PlayListsResponse.Playlist>)
}
