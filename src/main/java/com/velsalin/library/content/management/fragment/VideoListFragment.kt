/*
 * Shows a paged, pull-to-refresh list of videos with a loading shimmer, an empty-state view, a
 * search field and handlers for results returned from detail screens. The activity-result
 * launchers are registered in onAttach, before onViewCreated builds the adapter that needs them.
 * The shimmer stub is inflated in onCreateView, so shimmerBinding is set before updateLoadState
 * reads it. Paging data flows from the view model through transformPagingData into the adapter.
 * The adapter's load states drive the refresh spinner, shimmer removal, the empty layout and the
 * error dialogs, and subclasses change the title, adapter, contracts, search mode and data
 * transform through the open members.
 */
package com.velsalin.library.content.management.fragment

import android.content.Context
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.core.app.SharedElementCallback
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras
import com.velsalin.library.content.management.repo.NetworkContentRepository
import androidx.lifecycle.lifecycleScope
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.recyclerview.widget.RecyclerView
import com.android.example.paging.pagingwithnetwork.reddit.paging.asMergedLoadStates
import com.velsalin.library.content.management.R
import com.velsalin.library.content.management.activity.SearchActivity
import com.velsalin.library.content.management.activity.detail.LiveStreamDetailActivity
import com.velsalin.library.content.management.adapter.LoadStateAdapter
import com.velsalin.library.content.management.adapter.VideoAdapter
import com.velsalin.library.content.management.databinding.CmFragmentVideoListBinding
import com.velsalin.library.content.management.databinding.CmLayoutEmptyListBinding
import com.velsalin.library.content.management.databinding.CmLayoutListShimmerBinding
import com.velsalin.library.content.management.fragment.callback.ActivityTitleDelegate
import com.velsalin.library.content.management.fragment.callback.IScrollDelegate
import com.velsalin.library.content.management.fragment.callback.ITitleDelegate
import com.velsalin.library.content.management.fragment.vm.VideoListViewModel
import com.velsalin.library.content.management.model.VideoListResponse
import com.velsalin.library.content.management.util.DialogUtil
import com.velsalin.library.content.management.util.ProviderUtil
import com.velsalin.library.content.management.video.detail.VideoDetailActivity
import java.io.IOException
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import retrofit2.HttpException

open class VideoListFragment : Fragment() {

    /**
     * String resource for the title that onViewCreated passes to titleDelegate; subclasses
     * override it to show a different title.
     */
    open val title = R.string.cm_all_videos

    /**
     * Applied to every PagingData emission before it reaches the adapter; the default passes it
     * through unchanged, so subclasses can filter or map items here.
     */
    open fun transformPagingData(pagingData: PagingData<VideoListResponse.Video>): PagingData<VideoListResponse.Video> {
        return pagingData
    }

    /**
     * Receives vertical scroll deltas from the list; while it is null, scroll events are dropped.
     */
    private var scrollYDelegate: IScrollDelegate? = null
    /**
     * Assigned only by the inflate listener in getEmptyLayout, so it cannot be read before
     * getEmptyLayout has run once.
     */
    open lateinit var emptyBinding: CmLayoutEmptyListBinding
    open lateinit var shimmerBinding: CmLayoutListShimmerBinding
    open lateinit var binding: CmFragmentVideoListBinding
    /**
     * Created in initAdapter; the result callbacks and refresh collectors use it, so they depend
     * on onViewCreated having run first.
     */
    protected lateinit var adapter: VideoAdapter
    open lateinit var detailLauncher: ActivityResultLauncher<VideoListResponse.Video>
    open lateinit var liveStreamDetailLauncher: ActivityResultLauncher<VideoListResponse.Video>
    /**
     * Defaults to ActivityTitleDelegate and is replaced in onViewCreated when the host activity
     * itself implements ITitleDelegate.
     */
    var titleDelegate: ITitleDelegate = ActivityTitleDelegate()


    /**
     * The factory ignores modelClass and always builds a VideoListViewModel from
     * NetworkContentRepository and a SavedStateHandle taken from the creation extras, which is why
     * the cast is unchecked.
     */
    open val viewModel by viewModels<VideoListViewModel> {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
                return VideoListViewModel(NetworkContentRepository, extras.createSavedStateHandle()) as T
            }
        }
    }


    companion object {
        fun newInstance(): VideoListFragment {
            return VideoListFragment()
        }
    }

    /**
     * binding must exist before mapTransition and initShimmer use it, and the shimmer starts here
     * so it is visible before the first page arrives.
     */
    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, bundle: Bundle?): View {
        binding = CmFragmentVideoListBinding.inflate(inflater)
        mapTransition()
        initShimmer()
        return binding.root
    }

    fun getScrollYDelegate(): IScrollDelegate? = scrollYDelegate

    fun setScrollYDelegate(scrollYDelegate: IScrollDelegate?) {
        this.scrollYDelegate = scrollYDelegate
    }

    /**
     * On a shared-element enter transition, maps the first incoming transition name onto the
     * fragment's root view, so the whole list animates as the shared element.
     */
    private fun mapTransition() {
        setEnterSharedElementCallback(object : SharedElementCallback() {
            override fun onMapSharedElements(
                names: MutableList<String>?,
                sharedElements: MutableMap<String, View>?
            ) {
                names ?: return
                sharedElements ?: return
                sharedElements.put(
                    names[0],
                    binding.root
                )
            }
        })
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // When a detail screen returns a video, the matching item is updated in place, and a
        // deletion may switch the list to the empty layout; a null result changes nothing.
        detailLauncher = registerForActivityResult(generateStartDetailContract()) {  video ->
            video?.let {
                adapter.updateVideo(video)
                checkDelete(video)
            }
        }
        // Live stream results only update the item; deletion is not checked on this path.
        liveStreamDetailLauncher = registerForActivityResult(generateStartLiveContract()) {
            it?.let { video -> adapter.updateVideo(video) }
        }
    }

    open fun generateStartLiveContract(): LiveStreamDetailActivity.StartDetailContract {
        return LiveStreamDetailActivity.StartDetailContract()
    }

    open fun generateStartDetailContract(): VideoDetailActivity.StartDetailContract {
        return VideoDetailActivity.StartDetailContract()
    }

    /**
     * initAdapter runs before initSwipeToRefresh and initRefreshState because both of them call
     * adapter.refresh().
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (requireActivity() is ITitleDelegate){
            titleDelegate = requireActivity() as ITitleDelegate
        }
        titleDelegate.setTitle(getString(title), this)
        initAdapter()
        initSwipeToRefresh()
        initSearch()
        initRefreshState()
        initScrollEvent()
    }

    /**
     * The inflate listener runs synchronously inside inflate(), so shimmerBinding is already set
     * when startShimmer is called.
     */
    open fun initShimmer() {
        binding.vsShimmer.setOnInflateListener { stub, view ->
            shimmerBinding = CmLayoutListShimmerBinding.bind(view)
        }
        binding.vsShimmer.inflate()
        shimmerBinding.shimmerLayout.startShimmer()
    }

    /**
     * Subclasses can override this to call initSearch(false) for inline filtering instead of a
     * separate search screen.
     */
    open fun initSearch(){
        initSearch(true)
    }

    /**
     * With fullScreen true, tapping etSearch opens SearchActivity with the field as the transition
     * view. Otherwise etSearch is hidden and etSearch2 becomes editable, and every text change is
     * sent to the view model; typing "ab" sends "a" and then "ab".
     */
    fun initSearch(fullScreen: Boolean) {
        if (fullScreen) {
            binding.etSearch.setOnClickListener {
                SearchActivity.start(requireActivity(), it)
            }
        }else{
            binding.etSearch.visibility = View.GONE
            binding.etSearch2.visibility = View.VISIBLE
            binding.etSearch2.isFocusable = true
            binding.etSearch2.inputType = InputType.TYPE_CLASS_TEXT
            binding.etSearch2.isFocusableInTouchMode = true
            binding.etSearch2.doAfterTextChanged {
                viewModel.searchVideo(it.toString())
            }
        }
    }

    /**
     * Starts three collectors tied to the view lifecycle: load states update the UI, view model
     * data is transformed and submitted, and each completed refresh scrolls back to the top.
     */
    open fun initAdapter() {
        adapter = generateAdapter()
        // The footer shows append progress and append errors below the items.
        binding.list.adapter = adapter.withLoadStateFooter(
                footer = LoadStateAdapter(adapter)
        )
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            adapter.loadStateFlow.collectLatest { loadStates ->
                updateLoadState(loadStates)
            }
        }

        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            // collectLatest cancels an unfinished submitData when a newer PagingData arrives, so
            // only the latest result set is displayed.
            viewModel.videos.collectLatest {
                var data = transformPagingData(it)
                adapter.submitData(data)
            }
        }

        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            adapter.loadStateFlow
                .asMergedLoadStates()
                // Only emit when REFRESH LoadState changes.
                .distinctUntilChangedBy { it.refresh }
                // Only react to cases where REFRESH completes i.e., NotLoading.
                .filter {
                    it.refresh is LoadState.NotLoading
                }
                .collect {
                    // Finishing a refresh, such as a new search or a pull-to-refresh, returns the
                    // list to its first item.
                    binding.list.scrollToPosition(0)
                }
        }
    }

    open fun generateAdapter(): VideoAdapter {
        return VideoAdapter(detailLauncher, liveStreamDetailLauncher)
    }

    /**
     * Converts each paging load state into UI changes: the spinner, shimmer removal, the empty
     * view and error feedback.
     */
    internal fun updateLoadState(loadStates: CombinedLoadStates) {
        // A non-null stub parent means the shimmer stub is not inflated. Once it is inflated, the
        // spinner follows Loading only after the shimmer is gone, so spinner and shimmer never
        // show together during the first load.
        if (binding.vsShimmer.parent != null || shimmerBinding.shimmerLayout.isGone) {
            binding.swipeRefresh.isRefreshing = loadStates.refresh is LoadState.Loading
        }
        if (loadStates.refresh is LoadState.NotLoading) {
            // 首次数据加载成功，移除loading shimmer
            if (binding.vsShimmer.parent == null && shimmerBinding.shimmerLayout.isVisible) {
                shimmerBinding.shimmerLayout.stopShimmer()
                shimmerBinding.shimmerLayout.isGone = true
            }
            // Runs on every completed refresh, so the empty layout appears for zero items and is
            // hidden again once items arrive.
            showEmptyLayout(adapter.itemCount == 0)
        }
        // IOException opens the network dialog and HTTP 403 opens the locked-feature dialog; any
        // other error, for example HTTP 500, shows a short toast.
        if (loadStates.refresh is LoadState.Error) {
            binding.swipeRefresh.isRefreshing = false
            val error = (loadStates.refresh as LoadState.Error).error
            error.printStackTrace()
            if (error is IOException) {
                DialogUtil.showNetworkErrorDialog(requireActivity())
            } else if (error is HttpException && error.code() == 403) {
                DialogUtil.showLockFeatureDialog(requireContext())
            } else {
                Toast.makeText(requireContext(), R.string.cm_fetch_video_list_fail, Toast.LENGTH_SHORT).show()
            }
        }
    }

    open fun showEmptyLayout(show: Boolean) {
        getEmptyLayout().isVisible = show
    }

    /**
     * On the first call the stub is inflated and emptyBinding is captured; inflation detaches the
     * stub, so its parent is null and later calls return the existing root.
     */
    open fun getEmptyLayout(): View {
        if (binding.emptyLayout.parent != null) {
            binding.emptyLayout.setOnInflateListener { stub, view ->
                emptyBinding = CmLayoutEmptyListBinding.bind(view)
            }
            binding.emptyLayout.inflate()
        }
        return emptyBinding.root
    }

    /**
     * adapter.refresh() reloads from the first page, and updateLoadState then turns the spinner
     * off when loading ends.
     */
    private fun initSwipeToRefresh() {
        binding.swipeRefresh.setColorSchemeColors(resources.getColor(R.color.colorAccent, context?.theme))
        binding.swipeRefresh.setOnRefreshListener {
            adapter.refresh()
        }
    }

    /**
     * dy is positive when the list scrolls toward later items, which lets the delegate hide or
     * show chrome by direction.
     */
    private fun initScrollEvent() {
        binding.list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                getScrollYDelegate()?.onScroll(dy)
            }
        })
    }

    /**
     * Each emission of refreshState reloads the list; the emitted value itself is ignored.
     */
    private fun initRefreshState() {
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            viewModel.refreshState.collect {
                adapter.refresh()
            }
        }
    }

    /**
     * Shows the empty layout only when every item in the current snapshot is marked deleted. An
     * empty snapshot leaves deleteAll true and also shows it.
     */
    private fun checkDelete(v: VideoListResponse.Video) {
        if (v.deleted) {
            var deleteAll = true
            adapter.snapshot().items.forEach {
                if (!it.deleted) {
                    deleteAll = false
                }
            }
            if (deleteAll) {
                showEmptyLayout(true)
            }
        }
    }

    /**
     * Fetches the live stream details, copies them onto the video and asks the view model to
     * switch the live state; on success it opens the live screen and updates the item. The
     * progress bar is hidden on every path.
     */
    fun goLiveNow(video: VideoListResponse.Video) {
        lifecycleScope.launch {
            try {
                binding.pb.visibility = View.VISIBLE
                val liveStreamDetail = viewModel.getLiveStreamDetail(video)
                // A null detail is treated as a failed fetch, so nothing is switched or updated.
                if (liveStreamDetail == null) {
                    Toast.makeText(requireContext(), R.string.cm_go_live_failed, Toast.LENGTH_SHORT).show()
                } else {
                    // copy keeps every other field of the video and overwrites only the caption
                    // and the live stream settings with the fetched values.
                    val liveStreamInfo = video.copy(
                        caption = liveStreamDetail.eventName,
                        liveStreamViewersCountEnabled = liveStreamDetail.viewersCountEnabled,
                        liveStreamChatEnabled = liveStreamDetail.chatEnabled,
                        liveStreamChatInReplayEnabled = liveStreamDetail.chatInReplayEnabled,
                        liveStreamReplayEnabled = liveStreamDetail.replayEnabled,
                        liveStreamScheduledAt = liveStreamDetail.scheduledAt,
                        liveStreamStatus = liveStreamDetail.status,
                        products = liveStreamDetail.products,
                    )
                    // 先请求去切换直播状态
                    val result = viewModel.getLiveStream(liveStreamInfo)
                    // The item is updated with liveStreamInfo, not with result, and only when the
                    // switch succeeded.
                    if (result != null) {
                        // 切换成功，跳转到直播界面
                        ProviderUtil.goLive(result)
                        // 更新item状态
                        adapter.updateVideo(liveStreamInfo)
                    } else {
                        Toast.makeText(requireContext(), R.string.cm_live_status_error, Toast.LENGTH_SHORT).show()
                    }
                }
                binding.pb.visibility = View.GONE
            } catch (e: Exception) {
                // An exception from either request ends here and shows the same failure message as
                // a null detail.
                binding.pb.visibility = View.GONE
                e.printStackTrace()
                Toast.makeText(requireContext(), R.string.cm_go_live_failed, Toast.LENGTH_SHORT).show()
            }

        }
    }
}
