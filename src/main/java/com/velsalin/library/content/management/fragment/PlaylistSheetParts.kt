package com.velsalin.library.content.management.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.velsalin.library.content.management.activity.detail.LiveStreamDetailActivity
import com.velsalin.library.content.management.fragment.vm.PlayListsViewModel

/**
 * Builds the sheet's PlayListsViewModel on the fragment's application.
 */
internal fun viewModelFactory(fragment: Fragment): ViewModelProvider.Factory =
    object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            PlayListsViewModel(fragment.requireActivity().application) as T
    }

/**
 * Puts the video into the newly checked playlists, takes it out of the unchecked ones, refreshes
 * the playlists of the detail that opened the sheet, and closes the sheet.
 */
internal suspend fun submitSelection(fragment: PlaylistSheetFragment) {
    fragment.viewModel.addVideo(fragment.video.encodedId, fragment.playlistAdapter.snapshot().items)
    val detail = if (fragment.requireActivity() is LiveStreamDetailActivity) fragment.liveStreamViewModel
        else fragment.videoViewModel
    detail.getVideoDetail(fragment.video.encodedId)
    fragment.dismiss()
}
