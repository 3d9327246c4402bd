/*
 * Shows video search results on a screen whose activity owns the search query. It reuses the
 * inherited video list but hides its app bar. Each query text emitted by the activity-scoped
 * SearchViewModel is passed to the list's own view model while the view is at least started. The
 * empty state is reported to the host activity instead of being drawn here.
 */
package com.velsalin.library.content.management.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.velsalin.library.content.management.activity.SearchViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class SearchListFragment : VideoListFragment() {

    companion object {
        fun newInstance() = SearchListFragment()
    }

    private val searchViewModel: SearchViewModel by activityViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.appbar.visibility = View.GONE

        // collectLatest cancels work for an older query when a newer one arrives.
        // flowWithLifecycle stops collecting below STARTED and starts collecting again when the
        // view returns to STARTED.
        viewLifecycleOwner.lifecycleScope.launch {
            searchViewModel.queryTextState
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collectLatest {
                    viewModel.searchVideo(it)
                }
        }
    }

    /**
     * The host activity must implement SearchCallback, or this cast throws ClassCastException.
     */
    override fun showEmptyLayout(show: Boolean) {
        (requireActivity() as SearchCallback).showEmpty(show)
    }

    /**
     * The empty body means the inherited shimmer setup does not run for search results.
     */
    override fun initShimmer(){}
}
