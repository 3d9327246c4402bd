/*
 * Shows a paged list of live-stream events and passes a chosen event to the activity-wide
 * LiveViewModel for loading. Pages flow from EventsStreamsViewModel.videos through
 * transformPagingData into EventAdapter, while the adapter's load states drive the swipe-refresh
 * spinner, error messages and scrolling back to the top. A refresh is requested when the view is
 * set up, on resume, on swipe, on each refreshState emission, and every 30 seconds while resumed
 * and the list is idle. Go-live taps arrive through a static callback on EventHolder and pass
 * through a debounced shared flow before the stream is loaded.
 */
package com.velsalin.library.camera.activity.livestream

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.paging.filter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.android.example.paging.pagingwithnetwork.reddit.paging.asMergedLoadStates
import com.velsalin.camera.baseui.livestream.views.HorizontalDivider
import com.velsalin.library.camera.R
import com.velsalin.library.camera.activity.livestream.paging.EventAdapter
import com.velsalin.library.camera.activity.livestream.paging.EventHolder
import com.velsalin.library.camera.base.BaseFragment
import com.velsalin.library.content.management.adapter.LoadStateAdapter
import com.velsalin.library.content.management.model.LiveStreamStatus
import com.velsalin.library.content.management.model.VideoListResponse
import com.velsalin.library.content.management.util.DialogUtil
import com.velsalin.library.camera.util.extensions.launchRepeat

import java.io.IOException
import java.net.HttpURLConnection

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import retrofit2.HttpException

internal class EventsStreamsFragment : BaseFragment() {

    private lateinit var adapter: EventAdapter
    private lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var recyclerView: RecyclerView
    /**
     * Read from the arguments in onCreate, then passed to the adapter and to every refreshVideos
     * call.
     */
    private var isTest = false

    private val videoViewModel: EventsStreamsViewModel by viewModels()
    private val viewModel: LiveViewModel by activityViewModels()
    /**
     * Has no replay or buffer, so an event emitted while nothing collects it is lost.
     */
    private val liveEventFlow = MutableSharedFlow<VideoListResponse.Video>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            isTest = requireArguments().getBoolean(IS_TEST, false)
        }
        // Built in onCreate, so the same adapter outlives view recreation and is attached again in
        // setupRecyclerView.
        adapter = EventAdapter(isTest)
        // goLiveAction is one shared slot on EventHolder, so only the most recently installed
        // handler receives taps.
        EventHolder.goLiveAction = ::handleGoLive
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_live_events, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        refreshLayout = view.findViewById(R.id.refreshLayout)
        recyclerView = view.findViewById(R.id.recyclerView)
        setupRecyclerView()
        setupViewModel()
        initRefreshState()
        refreshLayout.setOnRefreshListener(::handleRefresh)
    }

    override fun onDestroy() {
        // Bound references to the same function on the same instance compare equal, so the slot is
        // reset only if no other handler was installed since.
        if (EventHolder.goLiveAction == ::handleGoLive) {
            EventHolder.goLiveAction = { }
        }
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        videoViewModel.refreshVideos(isTest)
    }

    private fun setupRecyclerView() {
        val ctx = requireContext()
        val layoutManager = LinearLayoutManager(ctx, RecyclerView.VERTICAL, false)
        val divider = ctx.getColor(R.color.horizontal_divider_color).let {
            HorizontalDivider(it)
        }
        // The footer row shows the loading or error state of appended pages.
        recyclerView.adapter = adapter.withLoadStateFooter(LoadStateAdapter(adapter))
        recyclerView.layoutManager = layoutManager
        recyclerView.addItemDecoration(divider)

        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            adapter.loadStateFlow
                .collectLatest { updateLoadState(it) }
        }

        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            // collectLatest cancels a pending submitData when a newer PagingData arrives.
            videoViewModel.videos
                .collectLatest {
                    val filteredData = transformPagingData(it)
                    adapter.submitData(filteredData)
                }
        }

        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            // Scroll to top when the list is refreshed from network.
            adapter.loadStateFlow
                // Only emit when REFRESH LoadState changes.
                .asMergedLoadStates()
                .distinctUntilChangedBy { it.refresh }
                // Only react to cases where REFRESH completes i.e., NotLoading.
                .filter { it.refresh is LoadState.NotLoading }
                .collect { recyclerView.scrollToPosition(0) }
        }
    }

    private fun setupViewModel() {
        videoViewModel.refreshVideos(isTest)
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            // Events closer than 1000 ms to the previous one are dropped, so repeated taps don't
            // load a stream several times.
            liveEventFlow
                .immediateDebounce(1000)
                .collect { video ->
                    video.liveStreamId?.let(viewModel::loadLivestream)
                }
        }

        // Each refresh ends by scrolling to the top, so the 30,000 ms poll skips a cycle while the
        // user is dragging or flinging the list rather than jumping it mid-gesture.
        viewLifecycleOwner.launchRepeat(Lifecycle.State.RESUMED) {
            while (isActive) {
                delay(30 * 1000)
                if (::recyclerView.isInitialized && recyclerView.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    videoViewModel.refreshVideos(isTest)
                }
            }
        }
    }

    private fun handleRefresh() {
        videoViewModel.refreshVideos(isTest)
        // The spinner is hidden at once; updateLoadState hides it again when the refresh finishes.
        refreshLayout.isRefreshing = false
    }

    private fun initRefreshState() {
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            // The emitted value is ignored; any emission triggers a refresh.
            videoViewModel.refreshState.collect {
                videoViewModel.refreshVideos(isTest)
            }
        }
    }

    private fun handleGoLive(event: VideoListResponse.Video) {
        // Uses the fragment's scope rather than the view's, so the emit runs until the fragment
        // itself is destroyed.
        lifecycleScope.launch {
            liveEventFlow.emit(event)
        }
    }

    private fun transformPagingData(
        it: PagingData<VideoListResponse.Video>
    ): PagingData<VideoListResponse.Video> {
        // All four conditions must hold: for example, an ACTIVE video from source "fw" with a null
        // liveStreamScheduledAt is dropped. Filtering happens within each loaded page, so a page
        // can show fewer rows than were fetched.
        return it.filter { video ->
            (
                video.liveStreamStatus == LiveStreamStatus.IDLE.value ||
                    video.liveStreamStatus == LiveStreamStatus.ACTIVE.value ||
                    video.liveStreamStatus == LiveStreamStatus.PAUSE.value
                ) &&
                (video.liveStreamScheduledAt != null) &&
                (video.liveStreamSource == "fw") &&
                (video.liveStreamVideoSource == null)
        }
    }

    private fun updateLoadState(loadStates: CombinedLoadStates) {
        // Both NotLoading and Error stop the spinner; Loading leaves it as is.
        if (loadStates.refresh is LoadState.NotLoading) {
            refreshLayout.isRefreshing = false
        }
        if (loadStates.refresh is LoadState.Error) {
            refreshLayout.isRefreshing = false

            val exception = (loadStates.refresh as LoadState.Error).error
            // Errors are sorted in order: an IOException opens the network dialog, an HTTP 403
            // opens the lock-feature dialog, and anything else shows a short toast.
            if (exception is IOException) {
                DialogUtil.showNetworkErrorDialog(requireActivity())
            } else if (exception is HttpException && exception.code() == HttpURLConnection.HTTP_FORBIDDEN) {
                DialogUtil.showLockFeatureDialog(requireContext())
            } else {
                Toast.makeText(
                    requireContext(),
                    com.velsalin.library.content.management.R.string.cm_fetch_video_list_fail,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    companion object {

        // Emits a value unless it arrives within the interval after the previous one.
        private fun <T> Flow<T>.immediateDebounce(intervalMilliseconds: Long): Flow<T> = flow {
            // -1 marks that no value has been seen yet.
            var lastTime = -1L
            collect { value ->
                val timeDiff = lastTime.also { lastTime = System.currentTimeMillis() }

                if (timeDiff == -1L || lastTime - timeDiff > intervalMilliseconds) {
                    emit(value)
                    return@collect
                }
            }
        }
        private const val IS_TEST = "IS_TEST"
        /**
         * The flag is stored in the arguments Bundle, which the framework restores when it
         * recreates the fragment, so onCreate can read it again.
         */
        fun newInstance(isTest: Boolean) = EventsStreamsFragment().also {
            val args = Bundle()
            args.putBoolean(IS_TEST, isTest)
            it.arguments = args
        }
    }
}
