/*
 * Dismisses the playlist picker, then shares the video only to the first chosen playlist with
 * needUpdateCache off; an empty selection just closes the sheet.
 */
package com.velsalin.library.content.management.activity.detail

import com.velsalin.library.content.management.model.PlayListsResponse
import com.velsalin.library.content.management.video.modal.chooseplaylist.ChoosePlaylistBottomSheetFragment

internal suspend fun LiveStreamDetailFragment.shareToChosenPlaylist(
    chooseSheet: ChoosePlaylistBottomSheetFragment,
    chosenPlaylists: List<PlayListsResponse.Playlist>
) {
    chooseSheet.dismiss()


    //share the video to the first playlist
    if (chosenPlaylists.isNotEmpty()) {
        shareVideo(chosenPlaylists[0].id, false)
    }
}
