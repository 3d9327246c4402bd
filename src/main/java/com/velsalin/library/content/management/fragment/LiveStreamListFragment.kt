/*
 * Shows the video list screen with its own title and a view model built on the network repository.
 * The view model also gets the fragment's saved state.
 */
package com.velsalin.library.content.management.fragment

import androidx.fragment.app.viewModels
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.velsalin.library.content.management.R
import com.velsalin.library.content.management.fragment.vm.LiveStreamListViewModel
import com.velsalin.library.content.management.repo.NetworkContentRepository

/**
 * The live-stream events only (ListType.LIVESTREAM).
 */
class LiveStreamListFragment : VideoListFragment() {
    /**
     * A string resource id, used as the screen's title.
     */
    override val title = R.string.cm_live_streams
    override val viewModel: LiveStreamListViewModel by viewModels {
        // The fragment acts as the saved-state owner, and no default arguments are given.
        object : AbstractSavedStateViewModelFactory(this@LiveStreamListFragment, null) {
            /**
             * The cast is unchecked because this factory builds only this one model, whatever
             * class is asked for.
             */
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T =
                LiveStreamListViewModel(NetworkContentRepository, handle) as T
        }
    }
}
