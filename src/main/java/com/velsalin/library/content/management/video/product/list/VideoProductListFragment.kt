/*
 * Shows a paged, refreshable list of products for one video taken from the fragment arguments. On
 * first load a shimmer placeholder is shown, and an empty-state view appears when nothing is
 * loaded. The menu opens reorder and delete screens. onAttach registers the detail launcher,
 * onCreateView inflates the layout and starts the shimmer, and onViewCreated inflates the empty
 * view and connects the adapter to the view model's paging flow. Adapter load states then drive
 * the shimmer, the empty view, the menu and the bottom-button state. The activity-scoped
 * VideoProductListEditVM is shared with the reorder and delete screens; it supplies blockEdit,
 * fromLive and the view state, and receives the list snapshot.
 */
package com.velsalin.library.content.management.video.product.list

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.SharedElementCallback
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras
import com.velsalin.library.content.management.video.product.list.repo.VideoProductRepository
import androidx.lifecycle.lifecycleScope
import androidx.paging.CombinedLoadStates
import androidx.paging.ItemSnapshotList
import androidx.paging.LoadState
import androidx.paging.PagingData

import com.android.example.paging.pagingwithnetwork.reddit.paging.asMergedLoadStates
import com.velsalin.library.content.management.R
import com.velsalin.library.content.management.adapter.LoadStateAdapter
import com.velsalin.library.content.management.databinding.CmFragmentVideoProductListBinding
import com.velsalin.library.content.management.databinding.CmLayoutEmptyStringBinding
import com.velsalin.library.content.management.databinding.CmLayoutVideoProductListShimmerBinding
import com.velsalin.library.content.management.fragment.callback.ActivityTitleDelegate
import com.velsalin.library.content.management.fragment.callback.ITitleDelegate
import com.velsalin.library.content.management.model.ProductInfo
import com.velsalin.library.content.management.model.VideoListResponse
import com.velsalin.library.content.management.util.DialogUtil
import com.velsalin.library.content.management.util.slideIn
import com.velsalin.library.content.management.video.product.edit.DeleteVideoProductsFragment
import com.velsalin.library.content.management.video.product.edit.ReorderVideoProductsFragment
import com.velsalin.library.content.management.video.product.list.adapter.VideoProductListAdapter
import com.velsalin.library.content.management.video.product.list.vm.VideoProductListEditVM
import com.velsalin.library.content.management.video.product.list.vm.VideoProductListViewModel

import java.io.IOException

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.filter

open class VideoProductListFragment : Fragment() {
    /**
     * Must be replaced before onAttach to take effect, because onAttach is where the title is set
     * through it.
     */
    var titleDelegate: ITitleDelegate = ActivityTitleDelegate()
    val title: Int = R.string.cm_products
    lateinit var binding: CmFragmentVideoProductListBinding

    lateinit var shimmerBinding: CmLayoutVideoProductListShimmerBinding

    open lateinit var emptyBinding: CmLayoutEmptyStringBinding

    lateinit var adapter: VideoProductListAdapter

    /**
     * The custom factory builds the view model from the VideoProductRepository object and a
     * SavedStateHandle made from the creation extras.
     */
    val viewModel by viewModels<VideoProductListViewModel> {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
                return VideoProductListViewModel(VideoProductRepository, extras.createSavedStateHandle()) as T
            }
        }
    }
    val videoProductListEditVM by activityViewModels<VideoProductListEditVM>()

    /**
     * Registered in onAttach and passed to the adapter in generateAdapter, so onAttach must run
     * before initAdapter.
     */
    lateinit var detailLauncher: ActivityResultLauncher<ProductInfo>

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = CmFragmentVideoProductListBinding.inflate(inflater)
        mapTransition()
        initShimmer()
        return binding.root
    }

    private fun mapTransition() {
        setEnterSharedElementCallback(object : SharedElementCallback() {
            override fun onMapSharedElements(names: MutableList<String>?, sharedElements: MutableMap<String, View>?) {
                if (names == null) {
                    return
                }
                if (sharedElements == null) {
                    return
                }
                // The first requested transition name is mapped to the whole fragment root, so the
                // root view is the shared-element target.
                sharedElements[names[0]] = binding.root
            }
        })
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        titleDelegate.setTitle(getString(title), this)
        detailLauncher =
            registerForActivityResult(ProductDetailContracts()) {
                if (it != null) {
                    adapter.updateProduct(it)
                    checkDelete(it)
                }
            }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setEmptyLayout()
        // blockEdit selects the empty-state message: the selected-products text when editing is
        // blocked, otherwise the generic text.
        emptyBinding.tvDescription.text =
            getString(
                if (videoProductListEditVM.blockEdit) {
                    R.string.cm_empty_selected_products
                } else {
                    R.string.cm_empty_video_product
                }
            )
        initAdapter()
        initSwipeToRefresh()
        initSearch()
        initRefreshState()


        binding.llFilter.visibility = View.GONE

        // newInstance always puts a video in the arguments; a fragment created any other way
        // throws here.
        val video = arguments?.getParcelable<VideoListResponse.Video>(KEY_VIDEO)
            ?: throw IllegalArgumentException("Video must not be null")

        viewModel.updateVideo(video)
        (requireActivity() as VideoProductListTitleCallback).setTitle(getString(R.string.cm_products))
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            // Each new view state invalidates the menu, so onPrepareOptionsMenu re-reads
            // hideRemoveProductButton.
            videoProductListEditVM.viewStateFlow.collectLatest {
                activity?.invalidateOptionsMenu()
            }
        }
    }

    open fun initShimmer() {
        binding.vsShimmer.setOnInflateListener { _, inflated ->
            shimmerBinding = CmLayoutVideoProductListShimmerBinding.bind(inflated)
        }
        // ViewStub.inflate calls the inflate listener before it returns, so shimmerBinding is
        // assigned by the time the next line uses it.
        binding.vsShimmer.inflate()
        shimmerBinding.shimmerLayout.startShimmer()
    }

    open fun initSearch() {
        binding.etSearch.setOnClickListener { }
    }

    open fun initAdapter() {
        adapter = generateAdapter()
        // The footer adapter shows the append load state below the product rows.
        binding.list.adapter = adapter.withLoadStateFooter(
            footer = LoadStateAdapter(adapter)
        )
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            adapter.loadStateFlow.collectLatest { updateLoadState(it) }
        }
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            viewModel.products.collectLatest { adapter.submitData(transformPagingData(it)) }
        }

        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            // distinctUntilChangedBy followed by filter makes this scroll to the top once for each
            // change into a NotLoading refresh. For example, Loading→NotLoading scrolls, and later
            // NotLoading emissions caused by appends do not.
            adapter.loadStateFlow
                .asMergedLoadStates()
                .distinctUntilChangedBy { it.refresh is LoadState.NotLoading }
                .filter { it.refresh is LoadState.NotLoading }
                .collect { binding.list.scrollToPosition(0) }
        }
    }

    open fun generateAdapter(): VideoProductListAdapter {
        return VideoProductListAdapter(detailLauncher)
    }

    private fun updateLoadState(it: CombinedLoadStates) {
        // After inflation the ViewStub has no parent, so the swipe indicator follows refresh only
        // once the shimmer is GONE. The first load therefore shows only the shimmer, and later
        // pull-to-refresh loads show the spinner.
        if (binding.vsShimmer.parent != null || shimmerBinding.shimmerLayout.visibility == View.GONE) {
            binding.swipeRefresh.isRefreshing = it.refresh is LoadState.Loading
        }

        if (it.refresh is LoadState.NotLoading) {
            // The shimmer is stopped and hidden only on the first completed refresh, because after
            // that its visibility is already GONE.
            if (binding.vsShimmer.parent == null && shimmerBinding.shimmerLayout.visibility == View.VISIBLE) {
                shimmerBinding.shimmerLayout.stopShimmer()
                shimmerBinding.shimmerLayout.visibility = View.GONE
            }
            // Empty state and menu are re-evaluated after every finished refresh from the
            // adapter's current item count.
            showEmptyLayout(adapter.itemCount == 0)
            setOptionsMenu(adapter.itemCount)
        }

        (it.refresh as? LoadState.Error)?.let { error ->
            binding.swipeRefresh.isRefreshing = false
            error.error.printStackTrace()
            // IOException errors open the network-error dialog; every other refresh error shows a
            // short toast.
            if (error.error is IOException) {
                DialogUtil.showNetworkErrorDialog(requireActivity())
            } else {
                Toast.makeText(requireContext(), R.string.cm_fetch_product_list_fail, Toast.LENGTH_SHORT).show()
            }
        }

        // Runs only while no reorder or delete screen is on the activity's back stack; the bottom
        // button is hidden while the shimmer is still visible.
        if (requireActivity().supportFragmentManager.backStackEntryCount == 0) {
            videoProductListEditVM.updateBottomButtonHideState(shimmerBinding.shimmerLayout.visibility == View.VISIBLE)
        }
    }


    open fun showEmptyLayout(show: Boolean) {
        emptyBinding.root.visibility = if (show) View.VISIBLE else View.GONE
    }

    open fun setOptionsMenu(itemCount: Int) {
        // The menu is shown only when editing is allowed and at least one item is loaded. For
        // example, blockEdit false and 3 items shows it, while 0 items hides it.
        setHasOptionsMenu(!videoProductListEditVM.blockEdit && itemCount > 0)
        if (videoProductListEditVM.fromLive) {
            // Only when fromLive is set, the edit view model receives whether any items are
            // loaded.
            videoProductListEditVM.hideChooseStoreView(itemCount > 0)
        }
    }

    open fun setEmptyLayout(): View {
        // A non-null parent means the stub is not inflated yet. After the first call it is
        // detached, so later calls skip inflation and return the existing root.
        if (binding.emptyLayout.parent != null) {
            binding.emptyLayout.setOnInflateListener { _, inflated ->
                emptyBinding = CmLayoutEmptyStringBinding.bind(inflated)
            }
            binding.emptyLayout.inflate()
            // The empty view starts hidden; updateLoadState and checkDelete decide when it is
            // shown.
            emptyBinding.root.visibility = View.GONE
        }
        return emptyBinding.root
    }

    private fun initSwipeToRefresh() {
        binding.swipeRefresh.setColorSchemeColors(
            resources.getColor(
                R.color.colorAccent,
                context?.theme
            )
        )
        binding.swipeRefresh.setOnRefreshListener {
            adapter.refresh()
        }
    }

    private fun initRefreshState() {
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            // Every emission triggers a full adapter reload, whatever value it carries.
            viewModel.refreshState.collect {
                adapter.refresh()
            }
        }
    }

    fun refresh() {
        adapter.refresh()
    }

    /**
     * Returns only the items loaded so far, not the whole server-side list.
     */
    fun snapshot(): ItemSnapshotList<ProductInfo> {
        return adapter.snapshot()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.cm_menu_video_product_list, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        menu.findItem(R.id.delete)?.apply {
            // The delete entry follows the shared view state and is re-evaluated whenever the
            // collector in onViewCreated invalidates the menu.
            isVisible = !videoProductListEditVM.viewStateFlow.value.hideRemoveProductButton
        }
        super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.reorder -> enterReorder()
            R.id.delete -> deleteProduct()
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    private fun enterReorder() {
        // The snapshot is stored in the shared view model before the reorder screen is added, so
        // that screen can read the current items. add keeps this fragment underneath, and the
        // back-stack entry makes the back button remove the overlay. While that entry exists,
        // updateLoadState stops updating the bottom-button state.
        videoProductListEditVM.snapshotList = snapshot()
        val transaction = parentFragmentManager.beginTransaction()
        transaction.slideIn()
        transaction.add(R.id.container, ReorderVideoProductsFragment.newInstance(viewModel.video), "reorder")
        transaction.addToBackStack("reorder")
        transaction.commit()
    }

    private fun deleteProduct() {
        // The delete flow follows the same order as reorder: snapshot first, then add the overlay
        // with a back-stack entry.
        videoProductListEditVM.snapshotList = snapshot()
        val transaction = parentFragmentManager.beginTransaction()
        transaction.slideIn()
        transaction.add(R.id.container, DeleteVideoProductsFragment.newInstance(viewModel.video), "delete")
        transaction.addToBackStack("delete")
        transaction.commit()
    }

    private fun checkDelete(productInfo: ProductInfo) {
        if (productInfo.deleted) {
            //check if is the last product, show the empty if so
            var shouldShowEmpty = true
            adapter.snapshot().items.forEach {
                if (!it.deleted)
                    shouldShowEmpty = false
            }
            if (shouldShowEmpty)
                showEmptyLayout(true)
        }
    }

    /**
     * This is a hook for subclasses to filter or map pages before submitData; the default returns
     * the data unchanged.
     */
    open fun transformPagingData(pagingData: PagingData<ProductInfo>): PagingData<ProductInfo> {
        return pagingData
    }

    companion object {
        private const val KEY_VIDEO = "video"
        /**
         * Wraps the video in the arguments bundle under KEY_VIDEO, which onViewCreated requires.
         */
        fun newInstance(video: VideoListResponse.Video) = VideoProductListFragment().apply {
            arguments = bundleOf(KEY_VIDEO to video)
        }
    }

    /**
     * Maps a ProductInfo to an Intent and maps the result back to a nullable ProductInfo; the
     * launcher callback in onAttach acts only on a non-null result.
     */
    class ProductDetailContracts: ActivityResultContract<ProductInfo, ProductInfo?>() {
        override fun createIntent(context: Context, input: ProductInfo): Intent {
            return Intent(context, AppCompatActivity::class.java)
        }

        override fun parseResult(resultCode: Int, intent: Intent?): ProductInfo? {
            return null
        }

    }
}
