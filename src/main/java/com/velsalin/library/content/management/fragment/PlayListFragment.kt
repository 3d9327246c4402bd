/*
 * Shows the videos of one playlist on top of the inherited video list and adds menu actions to
 * reorder or delete videos, edit the playlist, and delete the playlist. The playlist comes in
 * through the arguments set by newInstance. onViewCreated passes its id to this screen's own view
 * model and pushes its name into the host activity's title, so the host must implement
 * PlayListTitleCallback. Reorder and delete store the current paged snapshot in an activity-scoped
 * view model, then stack a child fragment over the container. Editing and deleting the playlist
 * both use that shared view model's playlist.
 */
package com.velsalin.library.content.management.fragment

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras
import com.velsalin.library.content.management.repo.NetworkContentRepository
import androidx.lifecycle.lifecycleScope
import androidx.paging.ItemSnapshotList
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.velsalin.library.content.management.R
import com.velsalin.library.content.management.activity.IActionFragment
import com.velsalin.library.content.management.activity.PlayListEditingActivity
import com.velsalin.library.content.management.activity.detail.LiveStreamDetailActivity
import com.velsalin.library.content.management.databinding.CmLayoutEmptyPlaylistBinding
import com.velsalin.library.content.management.fragment.vm.PlayListVideoEditVM
import com.velsalin.library.content.management.fragment.vm.PlayListVideoViewModel
import com.velsalin.library.content.management.model.PlayListsResponse
import com.velsalin.library.content.management.model.VideoListResponse
import com.velsalin.library.content.management.util.slideIn
import com.velsalin.library.content.management.video.detail.VideoDetailActivity
import kotlinx.coroutines.launch

class PlayListFragment : VideoListFragment(), IActionFragment {
    /**
     * Scoped to the activity, so other fragments in the same activity get this same instance,
     * including the snapshotList set just before reorder or delete.
     */
    private val playListVideoEditVM: PlayListVideoEditVM by activityViewModels()

    override val viewModel: PlayListVideoViewModel by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
                // The SavedStateHandle is built from the creation extras supplied by viewModels
                // for this fragment.
                return PlayListVideoViewModel(NetworkContentRepository, extras.createSavedStateHandle()) as T
            }
        }
    }

    /**
     * Registered in onAttach because registerForActivityResult must be called before the fragment
     * reaches the created state.
     */
    private lateinit var editPlaylistLauncher: ActivityResultLauncher<PlayListsResponse.Playlist>

    private lateinit var playlistEmptyPlaylistBinding: CmLayoutEmptyPlaylistBinding

    override val title = R.string.cm_playlist

    override fun onAttach(context: Context) {
        super.onAttach(context)

        editPlaylistLauncher = registerForActivityResult(
            PlayListEditingActivity.EditPlaylistContract()
        ) {
            // A null result leaves the title as it is. Otherwise the returned value becomes the
            // second title argument.
            it?.run {
                (requireActivity() as PlayListTitleCallback).setTitle(getString(R.string.cm_playlist), it)
            }
        }
    }

    /**
     * Does nothing on this screen.
     */
    override suspend fun submit() {
    }

    /**
     * Holds only the items the paging adapter has loaded so far, not necessarily the whole
     * playlist.
     */
    fun snapshot(): ItemSnapshotList<VideoListResponse.Video> = adapter.snapshot()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This screen has no filter row.
        binding.llFilter.isVisible = false
        arguments?.getParcelable<PlayListsResponse.Playlist>(PARAM_PLAYLIST)?.run {
            viewModel.setPlaylistId(id)
            (requireActivity() as PlayListTitleCallback).setTitle(getString(R.string.cm_playlist), name)
        }?: kotlin.run {
            // A missing playlist argument crashes the screen here; newInstance always supplies it.
            throw java.lang.IllegalArgumentException("playlist id must not be null")
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.cm_menu_playlist_video, menu)

        val typedArray = requireContext().theme.obtainStyledAttributes(
            intArrayOf(R.attr.enablePlaylistManage)
        )
        // Falls back to 0 when the theme does not define the attribute. So with no attribute the
        // delete-playlist item shows, and a value of 1 hides it.
        val enablePlaylistManage = typedArray.getInt(0, 0)
        typedArray.recycle()
        menu.findItem(R.id.delete_playlist).isVisible = enablePlaylistManage == 0
        super.onCreateOptionsMenu(menu, inflater)
    }

    fun refresh() {
        adapter.refresh()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.reorder -> {
                enterReorder()
            }
            R.id.delete -> {
                deleteVideo()
            }
            R.id.edit -> {
                editPlaylist()
            }
            R.id.delete_playlist -> {
                deletePlaylist()
            }
        }
        // Returns true for every item id, listed or not, so the event is never passed on.
        return true
    }

    private fun deletePlaylist() {
        val dlg = MaterialAlertDialogBuilder(
            ContextThemeWrapper(
                requireActivity(),
                R.style.ContentManagementTheme_Dialog
            )
        )
            .setTitle(R.string.cm_title_delete_this_playlist)
            .setMessage(getString(R.string.cm_delete_playlist, playListVideoEditVM.playlist.name))
            .setPositiveButton(R.string.cm_delete) { _, _ ->
                lifecycleScope.launch {
                    // The spinner stays up while the delete request runs.
                    binding.pb.visibility = View.VISIBLE
                    try {
                        playListVideoEditVM.deletePlaylist(playListVideoEditVM.playlist)
                        // Closing the activity only on success leaves the user on this screen when
                        // the call throws.
                        requireActivity().finish()
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                    // Reached on both success and failure, so the spinner is always hidden again.
                    binding.pb.visibility = View.GONE
                }
            }
            .setNegativeButton(android.R.string.cancel) { _, _ ->
            }
            .setCancelable(true)
            .create()

        dlg.setOnShowListener {
            // Recolored in the show listener because the dialog's buttons do not exist until it is
            // shown.
            dlg.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(requireActivity().getColor(R.color.cm_alert_color))
        }
        dlg.show()
    }

    private fun editPlaylist() {
        val playlistEditingActivity = requireActivity() as AppCompatActivity
        PlayListEditingActivity.start(playlistEditingActivity, editPlaylistLauncher, playListVideoEditVM.playlist)
    }

    private fun enterReorder() {
        // Stored before the transaction so the reorder fragment can read it once it is added.
        playListVideoEditVM.snapshotList = snapshot()
        parentFragmentManager.beginTransaction().apply {
            slideIn()
            // Uses add rather than replace, so this fragment stays underneath, and pressing back
            // pops the reorder fragment off the back stack.
            add(R.id.container, ReorderVideoFragment.newInstance(), "reorder")
            addToBackStack("reorder")
        }.commit()
    }

    private fun deleteVideo() {
        // Same snapshot hand-off as reorder, this time for the delete fragment.
        playListVideoEditVM.snapshotList = snapshot()
        parentFragmentManager.beginTransaction().apply {
            slideIn()
            add(R.id.container, DeleteVideoFragment.newInstance(), "delete")
            addToBackStack("delete")
        }.commit()
    }

    override fun showEmptyLayout(show: Boolean) {
        getEmptyLayout().visibility = if (show) View.VISIBLE else View.GONE

        // The options menu is only enabled once the base list first reports its empty state.
        setHasOptionsMenu(true)
    }

    override fun getEmptyLayout(): View {
        binding.emptyLayout.run {
            // Inflate the playlist-specific empty view only once
            if (parent != null) {
                // A ViewStub loses its parent once inflated, so later calls skip this block and
                // reuse the binding captured by the listener.
                setLayoutResource(R.layout.cm_layout_empty_playlist)
                setOnInflateListener { _, inflated ->
                    playlistEmptyPlaylistBinding = CmLayoutEmptyPlaylistBinding.bind(inflated)
                }
                inflate()
            }
        }

        // Would fail with an uninitialized lateinit if the stub had been inflated somewhere other
        // than the block above.
        return playlistEmptyPlaylistBinding.root
    }

    /**
     * Passes the playlist id string from the arguments, or null if absent, to the detail screen
     * contract.
     */
    override fun generateStartDetailContract() = VideoDetailActivity.StartDetailContract(arguments?.getString(PARAM_PLAYLIST_ID))
    override fun generateStartLiveContract() = LiveStreamDetailActivity.StartDetailContract(arguments?.getString(PARAM_PLAYLIST_ID))

    companion object {
        const val PARAM_PLAYLIST = "playlist"
        const val PARAM_PLAYLIST_ID = "playlist_id"

        fun newInstance(playlist: PlayListsResponse.Playlist): PlayListFragment {
            return PlayListFragment().apply {
                // The id is stored separately because the detail contracts read it as a plain
                // string, while onViewCreated reads the whole playlist.
                arguments = bundleOf(PARAM_PLAYLIST to playlist, PARAM_PLAYLIST_ID to playlist.id)
            }
        }
    }
}
