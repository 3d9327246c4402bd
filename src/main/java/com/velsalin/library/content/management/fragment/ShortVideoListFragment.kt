/*
 * Shows the video list screen with its own title. Its view model comes from a separate factory
 * that wires the network repository and the owner's saved-state handle.
 */
package com.velsalin.library.content.management.fragment

import androidx.fragment.app.viewModels
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import com.velsalin.library.content.management.R
import com.velsalin.library.content.management.fragment.vm.ShortVideoListViewModel
import com.velsalin.library.content.management.repo.NetworkContentRepository

/**
 * The short videos only (ListType.SHORT_VIDEO).
 */
class ShortVideoListFragment : VideoListFragment() {
    override val title = R.string.cm_short_videos
    /**
     * viewModels builds the model lazily, on first access, and keeps it for this fragment.
     */
    override val viewModel: ShortVideoListViewModel by viewModels { ShortVideoListViewModelFactory(this) }
}

/**
 * Builds a ShortVideoListViewModel on the network repository, with the owner's saved state.
 */
class ShortVideoListViewModelFactory(owner: SavedStateRegistryOwner) :
    AbstractSavedStateViewModelFactory(owner, null) {
    /**
     * The factory returns a ShortVideoListViewModel whatever class is requested, so asking it for
     * any other type fails at the caller's cast.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T =
        ShortVideoListViewModel(NetworkContentRepository, handle) as T
}
