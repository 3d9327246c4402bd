/*
 * Lets the user pick a playlist to share the video to. If the state names playlists but holds no
 * playlist objects, the detail is reloaded first behind a progress bar. The current view state
 * then picks the path: no playlists shows a tip toast, one playlist is shared straight away, and
 * several open a bottom sheet whose choice triggers sharing.
 */
package com.velsalin.library.content.management.video.detail

import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.velsalin.library.content.management.R
import com.velsalin.library.content.management.model.PlayListsResponse
import com.velsalin.library.content.management.video.detail.vm.VideoDetailState
import com.velsalin.library.content.management.video.modal.chooseplaylist.ChoosePlaylistBottomSheetFragment
import com.velsalin.library.content.management.video.modal.chooseplaylist.model.IChoosePlaylistBottomSheetListener
import kotlinx.coroutines.launch

internal suspend fun VideoDetailFragment.showPlaylistPicker(state: VideoDetailState) {
    if (!state.video.playlistNames.isNullOrEmpty() && state.video.playlists.isNullOrEmpty()) {
        binding.pb.visibility = View.VISIBLE
        viewModel.getVideoDetail(state.video.encodedId)
        binding.pb.visibility = View.GONE
    }
    // Reads the latest state instead of the parameter, which predates the reload above.
    val s = viewModel.viewState.value
    if (s.video.playlists.isNullOrEmpty()) {
        Toast.makeText(requireContext(), R.string.cm_add_video_to_playlist_tip, Toast.LENGTH_LONG).show()
    } else if (s.video.playlists?.size == 1) {
        s.video.playlists?.get(0)?.let { shareVideo(it.id, false) }
    } else {
        ChoosePlaylistBottomSheetFragment.newInstance(
            viewModel.stateFlow.value.video,
            getString(R.string.cm_select_playlist_tip),
            getString(R.string.cm_share)
        ).apply {
            setChoosePlaylistBottomSheetListener(object : IChoosePlaylistBottomSheetListener {
                override fun choosePlaylists(playlists: List<PlayListsResponse.Playlist>) {
                    // The listener callback is not suspending, so its work runs in the fragment's
                    // lifecycleScope and is cancelled with the fragment's lifecycle.
                    this@showPlaylistPicker.lifecycleScope.launch {
                        dismiss()
                        // An empty selection only dismisses the sheet; otherwise only the first
                        // chosen playlist is shared.
                        if (playlists.isNotEmpty()) {
                            shareVideo(playlists[0].id, false)
                        }
                    }
                }
            })
        }.show(parentFragmentManager, "ChoosePlaylist")
    }
}
