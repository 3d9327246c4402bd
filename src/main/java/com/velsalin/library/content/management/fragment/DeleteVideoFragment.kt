/*
 * Shows the activity-scoped playlist snapshot as a checkable list and turns the host's action
 * button into a delete control whose label and enabled state follow the selection.
 * PlayListVideoEditVM is shared with the host and holds the snapshot, the origin selection and the
 * selection tracker. initAdapter throws if the VM has no snapshot yet. Each selection change
 * reaches onSelectionChange through a tracker observer, and submit hands the deletion to the VM.
 * The unchecked casts require the host to be an AppCompatActivity that implements IActionCallback
 * and PlayListTitleCallback.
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
import androidx.recyclerview.selection.SelectionPredicates
import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.selection.StorageStrategy
import com.velsalin.library.content.management.R
import com.velsalin.library.content.management.activity.IActionCallback
import com.velsalin.library.content.management.activity.IActionFragment
import com.velsalin.library.content.management.adapter.CheckableVideoAdapter
import com.velsalin.library.content.management.adapter.VideoDetailsLookup
import com.velsalin.library.content.management.adapter.VideoKeyProvider
import com.velsalin.library.content.management.fragment.vm.PlayListVideoEditVM
import kotlinx.coroutines.launch

class DeleteVideoFragment : VideoListFragment(), IActionFragment {

    companion object {
        fun newInstance() = DeleteVideoFragment()
    }

    /**
     * Activity-scoped, so the tracker and selection stored here are shared with the host and
     * outlive this fragment's view.
     */
    private val playListVideoEditVM by activityViewModels<PlayListVideoEditVM>()

    override fun onAttach(context: Context) {
        super.onAttach(context)

        (requireActivity() as IActionCallback).apply {
            // Starts disabled with the plain label because nothing is checked yet;
            // onSelectionChange enables it once something is.
            setActionEnabled(false)
            setActionName(getString(R.string.cm_delete_from_playlist))
        }
        (requireActivity() as PlayListTitleCallback).setTitle(getString(R.string.cm_delete_from_playlist), null)

         // Replaces the up arrow with a close icon for editing mode.
         val activity = requireActivity() as AppCompatActivity
        activity.supportActionBar?.setHomeAsUpIndicator(R.drawable.cm_ic_close_editing)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed for onPrepareOptionsMenu to be called at all.
        setHasOptionsMenu(true)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // Clears every item that other menu callbacks added, so only the activity's action button
        // remains.
        menu.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.llFilter.visibility = View.GONE
    }

    /**
     * Empty and without a super call, so no shimmer setup runs for this list.
     */
    override fun initShimmer() {
    }

    override fun initAdapter() {
        // The list comes from the VM's snapshot, not from a network page.
        val originVideo = playListVideoEditVM.snapshotList?.items
            ?: throw java.lang.IllegalArgumentException("No Video Snapshot")
        adapter = CheckableVideoAdapter(detailLauncher, liveStreamDetailLauncher).apply {
            // An empty original selection means no video starts checked.
            originalSelection = listOf()
        }
        playListVideoEditVM.originSelection = originVideo

        binding.list.adapter = adapter
        // Keys are strings from VideoKeyProvider, and the select-anything predicate allows any
        // number of videos to be checked.
        val selectionTracker: SelectionTracker<String> =
            SelectionTracker.Builder<String>(
                "Video",
                binding.list,
                VideoKeyProvider(adapter),
                VideoDetailsLookup(binding.list),
                StorageStrategy.createStringStorage()
            ).withSelectionPredicate(SelectionPredicates.createSelectAnything()).build()
        // The adapter reads the tracker back from the VM, so both use the same instance.
        playListVideoEditVM.selectionTracker = selectionTracker
        (adapter as CheckableVideoAdapter).selectionTracker = playListVideoEditVM.selectionTracker
        playListVideoEditVM.selectionTracker.addObserver(object :
            SelectionTracker.SelectionObserver<String>() {
            override fun onSelectionChanged() {
                super.onSelectionChanged()
                onSelectionChange()
            }
        })

        // submitData suspends, so it runs in the view's lifecycle scope and is cancelled when the
        // view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            adapter.submitData(PagingData.from(originVideo))
        }
    }

    override suspend fun submit() {
        playListVideoEditVM.deleteVideo()
    }

    /**
     * For example, with 3 videos checked, the label is cm_delete_from_playlist_count formatted
     * with 3 and the action is enabled; with 0 checked, it goes back to the plain label and is
     * disabled.
     */
    private fun onSelectionChange() {
        val iActionCallback = requireActivity() as IActionCallback
        if (playListVideoEditVM.selectionTracker.hasSelection()) {
            iActionCallback.setActionName(
                getString(
                    R.string.cm_delete_from_playlist_count,
                    playListVideoEditVM.selectionTracker.selection.size()
                )
            )
            iActionCallback.setActionEnabled(true)
        } else {
            iActionCallback.setActionName(getString(R.string.cm_delete_from_playlist))
            iActionCallback.setActionEnabled(false)
        }
    }
}
