/*
 * Shows a video's products as a list the user can rearrange by dragging, then saves the new order.
 * initAdapter takes the edit view model's snapshot list, keeps a separate copy as the starting
 * order, and feeds the working list to a paging adapter. Each drag swaps two entries in the
 * working list and re-checks whether the host's Save action should be enabled. submit passes both
 * orders to the view model, and onViewCreated sets up the host activity's title, close icon and
 * action button.
 */
package com.velsalin.library.content.management.video.product.edit

import android.os.Bundle
import android.view.Menu
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.paging.PagingData
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.velsalin.library.content.management.R as RCM
import com.velsalin.library.content.management.model.ProductInfo
import com.velsalin.library.content.management.model.VideoListResponse
import com.velsalin.library.content.management.video.product.edit.adapter.ReorderVideoProductsAdapter
import com.velsalin.library.content.management.video.product.list.IActionCallback
import com.velsalin.library.content.management.video.product.list.IActionFragment
import com.velsalin.library.content.management.video.product.list.VideoProductListActivity
import com.velsalin.library.content.management.video.product.list.VideoProductListFragment
import com.velsalin.library.content.management.video.product.list.model.PageType
import java.util.Collections
import kotlinx.coroutines.launch

class ReorderVideoProductsFragment : VideoProductListFragment(), IActionFragment {

    /**
     * Baseline order, compared with reorderedData in onOrderChange and sent alongside it in
     * submit.
     */
    private lateinit var originData: List<ProductInfo>
    lateinit var reorderedData: List<ProductInfo>

    companion object {
        private const val KEY_VIDEO = "video"

        fun newInstance(video: VideoListResponse.Video): ReorderVideoProductsFragment {
            val args = Bundle().apply {
                putParcelable(KEY_VIDEO, video)
            }
            val fragment = ReorderVideoProductsFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.setPageType(PageType.REORDER_PRODUCT)
        (requireActivity() as IActionCallback).apply {
            // Save starts disabled and stays so until the order differs from the baseline.
            setActionEnabled(false)
            setActionName(getString(RCM.string.cm_save))
        }

        (requireActivity() as VideoProductListActivity).setTitle(getString(RCM.string.cm_reorder_product))
        (requireActivity() as AppCompatActivity).supportActionBar?.setHomeAsUpIndicator(RCM.drawable.cm_ic_close_editing)
        // Pull-to-refresh is off because the list comes from the snapshot rather than a reload.
        binding.swipeRefresh.isEnabled = false
    }

    override fun initSearch() {
        // Overrides the base search setup to hide the filter bar entirely.
        binding.llFilter.visibility = View.GONE
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // Clears any items the base fragment added, leaving no options menu on this screen.
        menu.clear()
    }

    override fun initAdapter() {
        // Throws if the view model holds no snapshot, so one must exist before this fragment
        // builds its adapter.
        reorderedData = videoProductListEditVM.snapshotList?.items ?: throw IllegalArgumentException("No Video Snapshot")
        // toMutableList makes a new list, so swaps on reorderedData leave this one unchanged;
        // dragging [A,B,C] to [B,A,C] makes them unequal, and dragging back makes them equal
        // again.
        originData = reorderedData.toMutableList()
        // Drag flags allow all four directions; swipe flags are 0, so onSwiped has nothing to do.
        val callback = object : ItemTouchHelper.SimpleCallback(
            ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.START or ItemTouchHelper.END,
            0
        ) {
            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder,
            ): Boolean {
                viewLifecycleOwner.lifecycleScope.launch {
                    Collections.swap(reorderedData, viewHolder.absoluteAdapterPosition, target.absoluteAdapterPosition)
                    adapter.notifyItemMoved(viewHolder.absoluteAdapterPosition, target.absoluteAdapterPosition)
                    onOrderChange()
                }
                return true
            }

            // With long-press drag off, drags must be started through the touch helper handed to
            // the adapter.
            override fun isLongPressDragEnabled(): Boolean {
                return false
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {

            }
        }

        val touchHelper = ItemTouchHelper(callback)
        touchHelper.attachToRecyclerView(binding.list)

        adapter = ReorderVideoProductsAdapter(detailLauncher)
        (adapter as ReorderVideoProductsAdapter).setItemTouchHelper(touchHelper)
        binding.list.adapter = adapter
        viewLifecycleOwner.lifecycleScope.launch {
            // submitData is a suspend call, hence the coroutine; PagingData.from wraps the whole
            // fixed list.
            adapter.submitData(PagingData.from(reorderedData))
        }
    }

    override suspend fun submit() {
        videoProductListEditVM.reorderVideoProduct(originData, reorderedData)
    }

    /**
     * Save is enabled only while the current order differs element by element from the baseline.
     */
    private fun onOrderChange() {
        with(requireActivity() as IActionCallback) {
            setActionEnabled(originData != reorderedData)
        }
    }


    /**
     * Left empty so no loading placeholder is set up for this fixed list.
     */
    override fun initShimmer() {
    }
}
