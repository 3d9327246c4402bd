/*
 * Reuses the video list screen as a picker for adding videos to a playlist, sharing
 * PlayListVideoEditVM with the activity. initAdapter seeds the checkable adapter with the
 * playlist's current videos. It then builds a selection tracker that blocks toggling those videos,
 * and each change is routed to onSelectionChange, which updates the activity's action label and
 * enabled state. submit hands the work to the view model's addVideo.
 */
package com.velsalin.library.content.management.fragment

import android.content.Context
import android.os.Bundle
import android.view.Menu
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.selection.StorageStrategy
import com.velsalin.library.content.management.R
import com.velsalin.library.content.management.activity.IActionCallback
import com.velsalin.library.content.management.activity.IActionFragment
import com.velsalin.library.content.management.adapter.CheckableVideoAdapter
import com.velsalin.library.content.management.adapter.VideoAdapter
import com.velsalin.library.content.management.adapter.VideoDetailsLookup
import com.velsalin.library.content.management.adapter.VideoKeyProvider
import com.velsalin.library.content.management.fragment.vm.PlayListVideoEditVM
import com.velsalin.library.content.management.model.VideoListResponse

internal class AddVideoToPlaylistFragment : VideoListFragment(), IActionFragment {
    /**
     * Scoped to the activity, so the snapshot, original selection and tracker are shared with
     * other fragments of the same activity.
     */
    private val playListVideoEditVM: PlayListVideoEditVM by activityViewModels()

    companion object {
        fun newInstance(): AddVideoToPlaylistFragment {
            return AddVideoToPlaylistFragment()
        }
    }

    /**
     * The host must implement IActionCallback and PlayListTitleCallback and be an
     * AppCompatActivity, or these casts throw ClassCastException; the action starts disabled until
     * something is selected.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (requireActivity() as IActionCallback).setActionName(getString(R.string.cm_add_to_playlist))
        (requireActivity() as IActionCallback).setActionEnabled(false)
        (requireActivity() as PlayListTitleCallback).setTitle(getString(R.string.cm_add_to_playlist))
        (requireActivity() as AppCompatActivity).supportActionBar?.setHomeAsUpIndicator(R.drawable.cm_ic_close_editing)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // Removes every item, including any the parent adds, so this picker shows no menu.
        menu.clear()
    }

    override fun initAdapter() {
        super.initAdapter()
        (adapter as CheckableVideoAdapter).run {
            // Videos already in the playlist snapshot; a missing snapshot gives an empty list, so
            // no video is locked.
            originalSelection = playListVideoEditVM.snapshotList?.items ?: listOf()
            playListVideoEditVM.originSelection = originalSelection

            // String storage keeps the selected keys across saved state, and the predicate stops
            // the user from toggling videos already in the playlist.
            playListVideoEditVM.selectionTracker = SelectionTracker.Builder<String>(
                "Video",
                binding.list,
                VideoKeyProvider(adapter),
                VideoDetailsLookup(binding.list),
                StorageStrategy.createStringStorage()
            ).withSelectionPredicate(
                disableOriginSelection(
                    originalSelection
                )
            ).build()
            selectionTracker = playListVideoEditVM.selectionTracker

            playListVideoEditVM.selectionTracker.addObserver(object :
                SelectionTracker.SelectionObserver<String>() {
                override fun onSelectionChanged() {
                    super.onSelectionChanged()
                    onSelectionChange()
                }
            })
        }
    }

    private fun disableOriginSelection(originalSelection: List<VideoListResponse.Video>): SelectionTracker.SelectionPredicate<String> {
        return object : SelectionTracker.SelectionPredicate<String>() {
            /**
             * Returns false for any key equal to an original video's encodedId. For example, if
             * the playlist holds videos A and B, both stay fixed while C can be toggled. The
             * lookup scans the original list on each call.
             */
            override fun canSetStateForKey(key: String, nextState: Boolean): Boolean {
                return originalSelection.find {
                    it.encodedId == key
                } == null
            }

            /**
             * Position checks are left open because the key check above does the filtering.
             */
            override fun canSetStateAtPosition(position: Int, nextState: Boolean): Boolean {
                return true
            }

            override fun canSelectMultiple(): Boolean {
                return true
            }
        }
    }

    override fun generateAdapter(): VideoAdapter {
        return CheckableVideoAdapter(detailLauncher, liveStreamDetailLauncher)
    }

    override fun initSearch() {
        super.initSearch(false)
    }

    private fun onSelectionChange() {
        val ac = requireActivity() as IActionCallback
        // With three videos selected, the label becomes the count string formatted with 3 and the
        // action is enabled; an empty selection restores the plain label and disables the action.
        if (playListVideoEditVM.selectionTracker.hasSelection()) {
            ac.setActionName(
                getString(
                    R.string.cm_add_to_playlist_count,
                    playListVideoEditVM.selectionTracker.selection.size()
                )
            )
            ac.setActionEnabled(true)
        } else {
            ac.setActionName(getString(R.string.cm_add_to_playlist))
            ac.setActionEnabled(false)
        }
    }

    override suspend fun submit() {
        playListVideoEditVM.addVideo()
    }
}
