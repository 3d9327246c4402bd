/*
 * Shows only the products already chosen in the shared selection tracker and lets the user uncheck
 * or recheck them before saving. initAdapter narrows the stored snapshot to the selected products,
 * builds a second tracker on the view model and copies the shared selection into it, so checks
 * here change only that second tracker. The host's action is enabled when the two selection sizes
 * differ, and submit copies the second tracker back over the shared one. Search, the options menu
 * and pull-to-refresh are turned off.
 */
package com.velsalin.library.content.management.video.product.edit

import android.os.Bundle
import android.view.Menu
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.paging.PagingData
import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.selection.StorageStrategy
import com.velsalin.library.content.management.R
import com.velsalin.library.content.management.model.ProductInfo
import com.velsalin.library.content.management.model.VideoListResponse
import com.velsalin.library.content.management.video.product.edit.adapter.CheckableVideoProductAdapter
import com.velsalin.library.content.management.video.product.edit.adapter.VideoProductDetailsLookup
import com.velsalin.library.content.management.video.product.list.IActionCallback
import com.velsalin.library.content.management.video.product.list.IActionFragment
import com.velsalin.library.content.management.video.product.list.VideoProductListActivity
import com.velsalin.library.content.management.video.product.list.VideoProductListFragment
import com.velsalin.library.content.management.video.product.list.VideoProductListTitleCallback
import com.velsalin.library.content.management.video.product.list.adapter.VideoProductKeyProvider
import kotlinx.coroutines.launch

class AddSelectedVideoProductsFragment : VideoProductListFragment(), IActionFragment {
    companion object {
        fun newInstance(video: VideoListResponse.Video): AddSelectedVideoProductsFragment {
            val args = Bundle()
            args.putParcelable(KEY_VIDEO, video)
            val fragment = AddSelectedVideoProductsFragment()
            fragment.arguments = args
            return fragment
        }

        private const val KEY_VIDEO = "video"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // The menu is cleared on every prepare, so this page shows none of the base list's menu
        // items.
        menu.clear()
    }

    override fun initShimmer() {

    }

    override fun setOptionsMenu(itemCount: Int) {

    }

    override fun initSearch() {
        binding.llFilter.visibility = View.GONE
    }

    override fun initAdapter() {
        // Keeps only snapshot items that are currently selected; a null snapshot gives an empty
        // list, while the selection itself is still copied below.
        val selection = videoProductListEditVM.selectionTracker.selection
        val items = videoProductListEditVM.storeSnapshotList?.items
            ?.filter { info -> selection.any { it == info } }
            ?: emptyList()

        adapter = CheckableVideoProductAdapter(detailLauncher)
        (adapter as CheckableVideoProductAdapter).originalSelection = emptyList()
        binding.list.adapter = adapter

        // originalSelection was just set to an empty list, so the predicate from
        // disableOriginSelection blocks no key and every row can be toggled; the tracker lives on
        // the view model so submit can read it.
        videoProductListEditVM.selectedSelectionTracker = SelectionTracker.Builder<ProductInfo>(
            "Product",
            binding.list,
            VideoProductKeyProvider(adapter),
            VideoProductDetailsLookup(binding.list),
            StorageStrategy.createParcelableStorage(ProductInfo::class.java)
        ).withSelectionPredicate(disableOriginSelection((adapter as CheckableVideoProductAdapter).originalSelection)).build()

        /** sync tracker for this page */
        videoProductListEditVM.selectionTracker.selection.forEach {
            videoProductListEditVM.selectedSelectionTracker.select(it)
        }

        (adapter as CheckableVideoProductAdapter).selectionTracker = videoProductListEditVM.selectedSelectionTracker
        // The observer is added after the initial copy, so those select calls do not run
        // onSelectionChange; onViewCreated calls it directly for the starting state.
        videoProductListEditVM.selectedSelectionTracker.addObserver(object : SelectionTracker.SelectionObserver<ProductInfo>() {
            override fun onSelectionChanged() {
                super.onSelectionChanged()
                onSelectionChange()
            }
        })

        // submitData suspends, so it runs in the view lifecycle scope and stops with the view;
        // PagingData.from wraps the fixed list with no paging source.
        viewLifecycleOwner.lifecycleScope.launch {
            adapter.submitData(PagingData.from(items))
        }
    }

    private fun disableOriginSelection(originalSelection: List<ProductInfo>) = object : SelectionTracker.SelectionPredicate<ProductInfo>() {

        // Returns false only for keys in originalSelection, which keeps those rows from changing
        // state.
        override fun canSetStateForKey(key: ProductInfo, nextState: Boolean): Boolean {
            return originalSelection.none { it == key }
        }

        override fun canSelectMultiple(): Boolean {
            return true
        }

        override fun canSetStateAtPosition(position: Int, nextState: Boolean): Boolean {
            return true
        }
    }

    private fun onSelectionChange() {
        // Only counts are compared: with 5 products selected originally, unchecking one gives 4
        // and enables the action, and rechecking it returns to 5 and disables it.
        val originSize = videoProductListEditVM.selectionTracker.selection.size()
        val currentSize = videoProductListEditVM.selectedSelectionTracker.selection.size()
        (requireActivity() as IActionCallback).setActionEnabled(originSize != currentSize)
    }

    override suspend fun submit() {
        // Clearing first makes the shared tracker an exact copy of this page's selection, so
        // products unchecked here leave it.
        videoProductListEditVM.selectionTracker.clearSelection()
        videoProductListEditVM.selectedSelectionTracker.selection.forEach {
            videoProductListEditVM.selectionTracker.select(it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        emptyBinding.tvDescription.text = getString(R.string.cm_empty_selected_products)

        onSelectionChange()
        (requireActivity() as IActionCallback).setActionName(getString(R.string.cm_save))
        val titleCallback: VideoProductListTitleCallback = requireActivity() as VideoProductListActivity
        titleCallback.setTitle(getString(R.string.cm_view))
        (requireActivity() as AppCompatActivity).supportActionBar?.setHomeAsUpIndicator(R.drawable.cm_ic_close_editing)

        // Refresh is off because the list is built once from the stored snapshot in initAdapter.
        binding.swipeRefresh.isEnabled = false
    }
}
