/*
 * Handles a share tap by making sure the video's playlists are loaded. It then shares to the only
 * playlist, shows a tip when there is none, or opens a bottom sheet to pick one. The sheet's
 * listener is not suspending, so it launches sharing in lifecycleScope.
 */
package com.velsalin.library.content.management.activity.detail

import android.view.View
import android.widget.Toast
import com.velsalin.library.content.management.R
import com.velsalin.library.content.management.model.PlayListsResponse
import com.velsalin.library.content.management.video.detail.vm.VideoDetailState
import com.velsalin.library.content.management.video.modal.chooseplaylist.ChoosePlaylistBottomSheetFragment
import com.velsalin.library.content.management.video.modal.chooseplaylist.model.IChoosePlaylistBottomSheetListener

import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope

private suspend fun LiveStreamDetailFragment.handleShareMenuClick(state: VideoDetailState) {
    if (!state.video.playlistNames.isNullOrEmpty()) {
        // Names without details mean the playlist objects were not loaded yet, so they are fetched
        // here for the state read below to hold them.
        if (state.video.playlists.isNullOrEmpty()) {
            //get the playlists details
            //wait for the latest video state. playlists are here now
            binding.pb.visibility = View.VISIBLE
            viewModel.getVideoDetail(state.video.encodedId)
            binding.pb.visibility = View.GONE
        }
    }

    // Reads the current view state rather than the passed state, which may predate the fetch.
    val playlists = viewModel.viewState.value.video.playlists

    if (playlists.isNullOrEmpty()) {
        showToast(R.string.cm_add_video_to_playlist_tip, Toast.LENGTH_LONG)
    } else if (playlists.size == 1) {
        // With exactly one playlist, shares to it with no picker and no cache update.
        shareVideo(playlists[0].id, needUpdateCache = false)
    } else {
        val chooseSheet = ChoosePlaylistBottomSheetFragment.newInstance(
            video = viewModel.stateFlow.value.video,
            title = getString(R.string.cm_select_playlist_tip),
            buttonText = getString(R.string.cm_share)
        )

        chooseSheet.setChoosePlaylistBottomSheetListener(object :
            IChoosePlaylistBottomSheetListener {
            override fun choosePlaylists(playlists: List<PlayListsResponse.Playlist>) {
                lifecycleScope.launch {
                    shareToChosenPlaylist(chooseSheet, playlists)
                }

            }
        })

        chooseSheet.show(parentFragmentManager, "ChoosePlaylist")
    }
}
