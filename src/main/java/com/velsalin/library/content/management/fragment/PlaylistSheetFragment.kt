/*
 * Shows a bottom sheet of checkable playlist rows for one video, with an action button fixed along
 * its bottom edge. The video arrives in the argument bundle built by newInstance, and the
 * setArguments override reads it at once. When the dialog is shown, the button is inflated into
 * the sheet's container. The coordinator's bottom margin and the list's bottom padding are then
 * set to the button's height, so rows are not hidden beneath it, and a tap runs submitSelection.
 * The list's selection tracker is built here, stored on the PlayListsViewModel and seeded from the
 * video, then handed to the adapter, which is fed by the view model's playlists flow.
 */
package com.velsalin.library.content.management.fragment

import android.app.Dialog
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.widget.Button
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.selection.SelectionPredicates
import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.selection.StorageStrategy
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.velsalin.library.content.management.R
import com.velsalin.library.content.management.activity.detail.vm.DetailViewModel
import com.velsalin.library.content.management.adapter.CheckablePlaylistAdapter
import com.velsalin.library.content.management.adapter.PlayListsDetailsLookup
import com.velsalin.library.content.management.adapter.PlayListsKeyProvider
import com.velsalin.library.content.management.databinding.CmFragmentPlaylistSheetBinding
import com.velsalin.library.content.management.fragment.vm.PlayListsViewModel
import com.velsalin.library.content.management.model.PlayListsResponse
import com.velsalin.library.content.management.model.VideoListResponse
import com.velsalin.library.content.management.video.detail.vm.VideoDetailViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class PlaylistSheetFragment : BottomSheetDialogFragment() {
    internal lateinit var binding: CmFragmentPlaylistSheetBinding
    private lateinit var btnAction: Button
    /**
     * Scoped to this fragment, unlike the two activity-scoped view models below, so the selection
     * tracker stored on it belongs to this sheet.
     */
    internal val viewModel: PlayListsViewModel by viewModels { viewModelFactory(this) }
    internal val liveStreamViewModel: DetailViewModel by activityViewModels()
    internal val videoViewModel: VideoDetailViewModel by activityViewModels()

    internal lateinit var playlistAdapter: CheckablePlaylistAdapter
    /**
     * Set only inside setArguments, so reading it before arguments are assigned throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var video: VideoListResponse.Video

    companion object {
        const val KEY_VIDEO = "video"

        /**
         * Assigning arguments triggers the setArguments override, so the returned fragment already
         * holds the video.
         */
        fun newInstance(video: VideoListResponse.Video): PlaylistSheetFragment {
            val bundle = Bundle()
            bundle.putParcelable(KEY_VIDEO, video)
            return PlaylistSheetFragment().apply {
                arguments = bundle
            }
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflated without a parent view; the dialog attaches the returned root itself.
        binding = CmFragmentPlaylistSheetBinding.inflate(LayoutInflater.from(requireContext()))
        return binding.root
    }

    override fun setArguments(args: Bundle?) {
        super.setArguments(args)
        // A missing bundle or missing video throws IllegalArgumentException, so every instance
        // must be built with a video, as newInstance does.
        video = args?.getParcelable(KEY_VIDEO)
            ?: throw IllegalArgumentException("Video must not be null")
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = (super.onCreateDialog(savedInstanceState) as BottomSheetDialog).apply {
            // The sheet's internal coordinator and container views are looked up only when the
            // dialog is shown, and the button is added at that point.
            setOnShowListener {
                val dialog = it as BottomSheetDialog
                val coordinatorLayout =
                    dialog.findViewById<CoordinatorLayout>(com.google.android.material.R.id.coordinator)
                val container = dialog.findViewById<FrameLayout>(com.google.android.material.R.id.container)
                val layoutButton = LayoutInflater.from(requireContext())
                    .inflate(R.layout.cm_layout_bottom_button, container, false)

                // Assigned only when the dialog is shown.
                btnAction = layoutButton.findViewById(R.id.btnAction)
                val lp = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                )
                // Bottom gravity pins the button to the container's bottom edge, and since it is
                // added last it is drawn over the sheet content.
                lp.gravity = android.view.Gravity.BOTTOM
                layoutButton.layoutParams = lp
                container!!.addView(layoutButton)

                btnAction.setOnClickListener {
                    viewLifecycleOwner.lifecycleScope.launch {
                        // Launched in the view's lifecycle scope, so the work is cancelled when
                        // the sheet's view is destroyed.
                        submitSelection(this@PlaylistSheetFragment)
                    }
                }

                // Wait until the button is laid out, then keep the sheet
                // content clear of it.
                layoutButton.post {
                    // The cast throws unless the coordinator's layout params support margins.
                    val lp = coordinatorLayout!!.layoutParams as MarginLayoutParams

                    // Measure the view first; before that its measured
                    // height is reported as 0.
                    layoutButton.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))

                    // Set the bottom margin of the content area to be the height
                    // of the button.
                    lp.bottomMargin = layoutButton.measuredHeight
                    // For example, a button that measures 168px gives the coordinator a 168px
                    // bottom margin and the list 168px of bottom padding, so the last rows can
                    // scroll clear of the button.
                    binding.list.setPadding(binding.list.paddingLeft, binding.list.paddingTop,
                        binding.list.paddingRight, layoutButton.measuredHeight);

                    // Trigger a layout refresh.
                    coordinatorLayout.requestLayout()
                }
            }
        }
        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Looks up the sheet view through the dialog, which already exists because onCreateDialog
        // runs before the view is created.
        val bottomSheetBehavior = BottomSheetBehavior.from(
            dialog?.findViewById<View>(R.id.design_bottom_sheet)!!
        )
        // 300dp in pixels: at density 2.0 this gives 600f, which toInt on the next line turns into
        // a 600px peek height.
        val height = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            300f,
            requireContext().resources.displayMetrics
        )
        bottomSheetBehavior.peekHeight = height.toInt()
        binding.list.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        binding.list.addItemDecoration(
            DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
        )
        initAdapter()
    }

    private fun initAdapter() {
        playlistAdapter = CheckablePlaylistAdapter()
        binding.list.adapter = playlistAdapter
        // Rows are keyed by Playlist objects, and parcelable storage lets the selection be saved
        // with instance state; any row may be selected.
        viewModel.selectionTracker = SelectionTracker.Builder<PlayListsResponse.Playlist>(
            "Video",
            binding.list,
            PlayListsKeyProvider(playlistAdapter),
            PlayListsDetailsLookup(binding.list),
            StorageStrategy.createParcelableStorage(PlayListsResponse.Playlist::class.java)
        ).withSelectionPredicate(SelectionPredicates.createSelectAnything())
            .build()
        // Runs after the tracker is stored on the view model and before the adapter receives it.
        viewModel.initSelection(video)
        playlistAdapter.selectionTracker = viewModel.selectionTracker

        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            // collectLatest abandons an unfinished submitData call when a newer value arrives.
            viewModel.playlists.collectLatest {
                playlistAdapter.submitData(it)
            }
        }
    }
}
