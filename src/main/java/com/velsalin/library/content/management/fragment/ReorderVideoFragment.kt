/*
 * Shows a playlist's videos from the shared edit view model's snapshot as a draggable list and
 * saves their new order. initAdapter keeps a separate copy of the snapshot in originData and lets
 * drag moves reorder reorderedData. Each move calls onOrderChange, which enables the host's save
 * action only while the order differs from the original. submit passes reorderedData to the view
 * model. The host activity must implement IActionCallback and PlayListTitleCallback and extend
 * AppCompatActivity, or the casts in onAttach fail.
 */
package com.velsalin.library.content.management.fragment

import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.paging.PagingData
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.velsalin.library.content.management.R
import com.velsalin.library.content.management.activity.IActionCallback
import com.velsalin.library.content.management.activity.IActionFragment
import com.velsalin.library.content.management.adapter.ReorderVideoAdapter
import com.velsalin.library.content.management.fragment.vm.PlayListVideoEditVM
import com.velsalin.library.content.management.model.VideoListResponse
import java.util.Collections
import kotlinx.coroutines.launch

class ReorderVideoFragment : VideoListFragment(), IActionFragment {
    companion object {
        fun newInstance() = ReorderVideoFragment()
    }

    /**
     * Scoped to the activity, so the snapshot filled in by another screen's view model use is
     * visible here.
     */
    private val playListVideoEditVM : PlayListVideoEditVM by activityViewModels()

    lateinit var reorderedData: List<VideoListResponse.Video>
    private lateinit var originData: List<VideoListResponse.Video>

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (requireActivity() as IActionCallback).apply {
            // Save starts disabled and is only enabled by onOrderChange once the order changes.
            setActionEnabled(false)
            setActionName(getString(R.string.cm_save))
        }
        (requireActivity() as PlayListTitleCallback).setTitle(getString(R.string.cm_reorder_video))
        (requireActivity() as AppCompatActivity).supportActionBar?.let { actionBar ->
            actionBar.setHomeAsUpIndicator(R.drawable.cm_ic_close_editing)
        }
    }

    override fun initSearch() {
        binding.llFilter.visibility = View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true) // Enable handling menu items
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // Remove all menu items
        menu.clear()
    }

    override fun initAdapter() {
        // Requires the snapshot to be set before this fragment builds its adapter; otherwise it
        // throws.
        val videos = playListVideoEditVM.snapshotList?.items ?: throw IllegalArgumentException("No Video Snapshot")
        reorderedData = videos
        // A separate list, so later swaps in reorderedData leave this baseline untouched for
        // comparison.
        originData = videos.toMutableList()
        // Drag is allowed in all four directions; the swipe flags are 0, so rows cannot be swiped
        // away.
        val itemTouchHelperCallback = object : ItemTouchHelper.SimpleCallback(
            ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.START or ItemTouchHelper.END, 0
        ) {
            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                viewLifecycleOwner.lifecycleScope.launch {
                    Collections.swap(reorderedData, viewHolder.absoluteAdapterPosition, target.absoluteAdapterPosition)
                    adapter.notifyItemMoved(viewHolder.absoluteAdapterPosition, target.absoluteAdapterPosition)
                    onOrderChange()
                }
                // Returning true tells the helper the move was accepted, so it keeps dragging from
                // the new slot.
                return true
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) = Unit

            // Long-press drag is off, so a drag must be started explicitly through the helper
            // handed to the adapter.
            override fun isLongPressDragEnabled(): Boolean = false
        }
        val itemTouchHelper = ItemTouchHelper(itemTouchHelperCallback)

        itemTouchHelper.attachToRecyclerView(binding.list)
        adapter = ReorderVideoAdapter(detailLauncher
            ,liveStreamDetailLauncher).apply { this.itemTouchHelper = itemTouchHelper }
        binding.list.adapter = adapter

        viewLifecycleOwner.lifecycleScope.launch {
            // PagingData.from wraps the in-memory list as one fixed page.
            adapter.submitData(PagingData.from(reorderedData))
        }
    }

    override suspend fun submit() {
        playListVideoEditVM.reorderVideo(reorderedData)
    }

    fun onOrderChange() {
        (requireActivity() as IActionCallback).apply {
            // Compares contents, not identity: for example, swapping A and B and then swapping
            // them back makes the lists equal again and disables save.
            setActionEnabled(originData != reorderedData)
        }
    }

    override fun initShimmer() = Unit

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The list comes from a fixed snapshot, so pull-to-refresh is turned off.
        binding.swipeRefresh.isEnabled = false

    }
}
