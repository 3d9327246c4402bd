/*
 * Video library home screen. Three entry rows open VideoListContainerActivity for all videos,
 * short videos or livestreams, and a pull-to-refresh list of paged playlists sits below them.
 * Playlists flow from PlayListsViewModel into PlaylistAdapter, and the adapter's load state drives
 * the refresh spinner. While the view exists, a channel change reported by BusinessObserverManager
 * marks the data stale so the next onResume refreshes it. A local broadcast re-checks which entry
 * rows are visible. Both listeners are registered in onViewCreated and removed in onDestroyView.
 */
package com.velsalin.library.content.management.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.transition.platform.MaterialContainerTransform
import com.velsalin.library.camera.framework.auth.model.Business
import com.velsalin.library.camera.framework.auth.model.Channel
import com.velsalin.library.camera.framework.auth.model.Store
import com.velsalin.library.camera.framework.auth.notify.BusinessObserverListener
import com.velsalin.library.camera.framework.auth.notify.BusinessObserverManager
import com.velsalin.library.content.management.R
import com.velsalin.library.content.management.activity.ListType
import com.velsalin.library.content.management.activity.VideoListContainerActivity
import com.velsalin.library.content.management.activity.wrapCMContext
import com.velsalin.library.content.management.adapter.LoadStateAdapter
import com.velsalin.library.content.management.adapter.PlaylistAdapter
import com.velsalin.library.content.management.databinding.CmFragmentVideoIndexBinding
import com.velsalin.library.content.management.fragment.callback.ActivityTitleDelegate
import com.velsalin.library.content.management.fragment.callback.IScrollDelegate
import com.velsalin.library.content.management.fragment.callback.ITitleDelegate
import com.velsalin.library.content.management.fragment.vm.PlayListsViewModel
import com.velsalin.library.content.management.util.ProviderUtil
import kotlinx.coroutines.flow.collectLatest

internal class VideoIndexFragment : Fragment(){

    private lateinit var binding: CmFragmentVideoIndexBinding
    private lateinit var playlistAdapter: PlaylistAdapter

    var scrollYDelegate: IScrollDelegate? = null
    /**
     * This is set by the channel callback and cleared in onResume once the refresh is requested.
     */
    var orgInfoChanged = false
    var titleDelegate: ITitleDelegate = ActivityTitleDelegate()

    /**
     * Only channel changes mark the playlists stale; business and store callbacks do nothing.
     */
    private val businessObserverManager = object : BusinessObserverListener {
        override fun observerBusiness(business: Business?) {
        }

        override fun observerStore(business: Business?, store: Store?) {
        }

        override fun observerChannel(business: Business?, channel: Channel?) {
            orgInfoChanged = true
        }
    }

    private val viewModel: PlayListsViewModel by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // The view model is built with the application and scoped to this fragment.
                return PlayListsViewModel(requireActivity().application) as T
            }
        }
    }

    private val uiRefreshReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Every broadcast that matches the filter re-runs the visibility check; the intent's
            // contents are not read.
            checkCreateLivestreamItemViewState()
        }
    }

    companion object {
        fun newInstance() = VideoIndexFragment()
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The inflater comes from the context returned by wrapCMContext, so views resolve their
        // theme and resources through it.
        binding = CmFragmentVideoIndexBinding.inflate(
            LayoutInflater.from(inflater.context.wrapCMContext())
        )
        binding.tvAllVideo.setOnClickListener {
            VideoListContainerActivity.start(
                requireActivity(),
                ListType.ALL, it
            )

        }

        binding.tvShortVideo.setOnClickListener {
            VideoListContainerActivity.start(
                requireActivity(),
                ListType.SHORT_VIDEO, it
            )
        }

        binding.tvLiveStream.setOnClickListener {
            VideoListContainerActivity.start(
                requireActivity(),
                ListType.LIVESTREAM, it
            )
        }
        binding.rvPlaylist.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        val divider = generateDivider()
        binding.rvPlaylist.addItemDecoration(divider)

        // The refresh listener uses playlistAdapter only when the user swipes, so it can be set
        // before initAdapter assigns the adapter.
        initSwipeToRefresh()
        initAdapter()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registering here and removing in onDestroyView keeps one registration per view instance.
        BusinessObserverManager.instance.add(businessObserverManager)
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(
                uiRefreshReceiver,
                IntentFilter("com.velsalin.library.content.management.refresh_tfm")
            )
    }

    private fun generateDivider(): DividerItemDecoration {
        // The divider is the theme's listDivider drawable with a 32dp left inset. For example, at
        // a density of 2.0 the inset is 64px; toInt truncates any fraction.
        val typedArray = requireContext().obtainStyledAttributes(intArrayOf(android.R.attr.listDivider))
        val divider = typedArray.getDrawable(0)
        val inset = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 32f, requireContext().resources.displayMetrics
        ).toInt()
        val insetDivider = InsetDrawable(divider, inset, 0, 0, 0)
        typedArray.recycle()
        val dividerItemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        dividerItemDecoration.setDrawable(insetDivider)
        return dividerItemDecoration
    }

    private fun initAdapter() {
        playlistAdapter = PlaylistAdapter()
        // The footer adapter shows the append load state below the playlists.
        binding.rvPlaylist.adapter = playlistAdapter.withLoadStateFooter(
            footer = LoadStateAdapter(playlistAdapter)
        )
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            playlistAdapter.loadStateFlow
                .collectLatest {
                    updateLoadState(it)
                }
        }
        // submitData suspends while a PagingData generation is active. collectLatest cancels it
        // when the view model emits a newer one.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            viewModel.playlists.collectLatest {
                playlistAdapter.submitData(it)
            }
        }
        // Without an item animator, refreshed rows change in place without animation.
        binding.rvPlaylist.itemAnimator = null
    }

    private fun initSwipeToRefresh() {
        binding.swipeRefresh.setColorSchemeColors(resources.getColor(R.color.colorAccent, context?.theme))
        binding.swipeRefresh.setOnRefreshListener {
            playlistAdapter.refresh()
        }
    }

    private fun updateLoadState(loadStates: CombinedLoadStates) {
        // Only the refresh state drives the spinner, so loading more pages does not show it. It
        // stops when any refresh ends, including one started by a swipe.
        binding.swipeRefresh.isRefreshing = loadStates.refresh is LoadState.Loading
    }

    override fun onDestroyView() {
        BusinessObserverManager.instance.remove(businessObserverManager)
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(uiRefreshReceiver)
        super.onDestroyView()
    }

    private fun transition(videoListFragment: VideoListFragment) {
        // Gives the target fragment a 500 ms container transform for its shared-element entry,
        // with a transparent scrim.
        videoListFragment.sharedElementEnterTransition = MaterialContainerTransform().apply {
            duration = 500L
            scrimColor = Color.TRANSPARENT
        }
    }

    override fun onResume() {
        super.onResume()

        // Several channel changes that arrive while the fragment is paused collapse into a single
        // refresh.
        if (orgInfoChanged) {
            playlistAdapter.refresh()
            orgInfoChanged = false
        }
        // This check runs on every resume as well as on each broadcast, so the rows follow the
        // current ProviderUtil value.
        checkCreateLivestreamItemViewState()
    }

    private fun checkCreateLivestreamItemViewState() {
        // One condition controls the all-video row, its divider and the livestream row. The
        // short-video row always stays visible.
        val condition: Boolean = ProviderUtil.isCanShowLivestream()
        binding.tvAllVideo.apply { visibility = if (condition) View.VISIBLE else View.GONE }
        binding.allVideoDivider.apply { visibility = if (condition) View.VISIBLE else View.GONE }
        binding.tvLiveStream.apply { visibility = if (condition) View.VISIBLE else View.GONE }
    }
}

private const val TAG = "Camera-kit_videoIndexFragment"
