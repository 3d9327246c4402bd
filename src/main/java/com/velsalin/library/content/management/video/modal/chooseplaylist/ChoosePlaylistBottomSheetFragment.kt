/*
 * Shows a bottom sheet listing playlists for one video and hands the selected playlists to a
 * listener when the action button is pressed. newInstance packs the video, title and button text
 * into arguments, and the overridden setArguments unpacks them straight into fields. onViewCreated
 * fills in defaults, wires the list, builds a SelectionTracker kept on the view model and starts
 * collecting the view model's playlists flow. Once the dialog is shown, a button view is pinned to
 * the bottom of the sheet container, and its click reads the selection from that shared tracker.
 */
package com.velsalin.library.content.management.video.modal.chooseplaylist

import android.app.Dialog
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.Button
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.velsalin.library.content.management.R
import com.velsalin.library.content.management.databinding.CmFragmentChoosePlaylistSheetBinding
import com.velsalin.library.content.management.model.PlayListsResponse
import com.velsalin.library.content.management.model.VideoListResponse
import com.velsalin.library.content.management.video.modal.chooseplaylist.adapter.CheckableChoosePlaylistSheetAdapter
import com.velsalin.library.content.management.video.modal.chooseplaylist.adapter.ChoosePlayListSheetDetailsLookup
import com.velsalin.library.content.management.video.modal.chooseplaylist.adapter.ChoosePlayListSheetKeyProvider
import com.velsalin.library.content.management.video.modal.chooseplaylist.model.IChoosePlaylistBottomSheetListener
import com.velsalin.library.content.management.video.modal.chooseplaylist.vm.ChoosePlaylistViewModel
import kotlinx.coroutines.flow.collectLatest
import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.selection.StorageStrategy

class ChoosePlaylistBottomSheetFragment : BottomSheetDialogFragment() {

  companion object {
    const val KEY_VIDEO = "video"
    const val KEY_TITLE = "title"
    const val KEY_BUTTON_TEXT = "button_text"

    /**
     * Because setArguments is overridden, assigning arguments here fills the fields at once; a
     * null title or button text is stored as null and later skipped.
     */
    fun newInstance(
      video: VideoListResponse.Video,
      title: String?,
      buttonText: String?
    ): ChoosePlaylistBottomSheetFragment =
      ChoosePlaylistBottomSheetFragment()
        .apply {
          arguments = Bundle().apply {
            putParcelable(KEY_VIDEO, video)
            putString(KEY_TITLE, title)
            putString(KEY_BUTTON_TEXT, buttonText)
          }
        }
  }

  /**
   * title and buttonText stay uninitialized when their arguments are null, until onViewCreated
   * assigns defaults.
   */
  private lateinit var video: VideoListResponse.Video
  private lateinit var title: String
  private lateinit var buttonText: String

  /**
   * When no listener is set, button clicks do nothing.
   */
  private var choosePlaylistBottomSheetListener: IChoosePlaylistBottomSheetListener? = null

  fun setChoosePlaylistBottomSheetListener(
    choosePlaylistBottomSheetListener: IChoosePlaylistBottomSheetListener?
  ) {
    this.choosePlaylistBottomSheetListener = choosePlaylistBottomSheetListener
  }

  private val viewModel: ChoosePlaylistViewModel by viewModels { ChoosePlaylistViewModelFactory(fragment = this) }

  private lateinit var binding: CmFragmentChoosePlaylistSheetBinding

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    binding = CmFragmentChoosePlaylistSheetBinding.inflate(LayoutInflater.from(requireContext()))
    return binding.root
  }

  /**
   * Throws IllegalArgumentException when args is null or holds no video. After the elvis, args is
   * smart-cast to non-null, so the two getString calls need no safe call.
   */
  override fun setArguments(args: Bundle?) {
    super.setArguments(args)

    video = args?.getParcelable(KEY_VIDEO)
      ?: throw IllegalArgumentException("Video must not be null")
    args.getString(KEY_TITLE)?.let { title = it }
    args.getString(KEY_BUTTON_TEXT)?.let { buttonText = it }
  }

  private lateinit var btnAction: Button

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    return super.onCreateDialog(savedInstanceState).apply {
      (this as BottomSheetDialog).setOnShowListener {
        val bottomSheetDialog = it as BottomSheetDialog

        // Both views come from the Material bottom sheet dialog layout; either may be null, so
        // they are only used through safe calls.
        val frame = bottomSheetDialog.findViewById<CoordinatorLayout>(com.google.android.material.R.id.coordinator)
        val container = bottomSheetDialog.findViewById<FrameLayout>(com.google.android.material.R.id.container)

        val bottomButtonView = LayoutInflater
          .from(requireContext())
          .inflate(R.layout.cm_layout_bottom_button, container, false)

        btnAction = bottomButtonView.findViewById(R.id.btnAction)
        // Relies on onViewCreated having set a default button text before the dialog is shown.
        btnAction.text = buttonText

        val bottomButtonViewLayoutParams =
          FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
            gravity = Gravity.BOTTOM
          }

        bottomButtonView.layoutParams = bottomButtonViewLayoutParams
        container?.addView(bottomButtonView)

        btnAction.setOnClickListener {
          choosePlaylistBottomSheetListener?.apply {
            // The tracker's current selection is copied into a list of keys and passed to the
            // listener.
            val playlists = viewModel.selectionTracker.selection.toList()
            choosePlaylists(playlists)
          }
        }

        // Measuring is deferred until the button view has been added. UNSPECIFIED specs give its
        // natural height, which becomes both the coordinator's bottom margin and the list's bottom
        // padding, so the last rows stay clear of the button; a 56 px button gives a 56 px margin
        // and 56 px padding.
        bottomButtonView.post {
          val frameParams = (frame?.layoutParams as? ViewGroup.MarginLayoutParams)
          if (frameParams != null) {
            bottomButtonView.measure(
              View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
              View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )

            frameParams.bottomMargin = bottomButtonView.measuredHeight
            binding.list.setPadding(binding.list.paddingLeft, binding.list.paddingTop, binding.list.paddingRight, bottomButtonView.measuredHeight)
            frame?.requestLayout()
          }
        }
      }
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // The !! throws if the dialog or its bottom sheet view is missing.
    val bottomSheet = dialog?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)!!
    val behavior: BottomSheetBehavior<View> = BottomSheetBehavior.from(bottomSheet)
    // Converts 300 dp to pixels for the collapsed height, e.g. 600 px at a display density of 2.0.
    behavior.peekHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300f, requireContext().resources.displayMetrics).toInt()

    // Defaults apply only when the arguments carried no value.
    if (!::title.isInitialized) title = getString(R.string.cm_playlist)
    if (!::buttonText.isInitialized) buttonText = getString(R.string.cm_save)
    binding.tvTitle.text = title

    binding.list.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
    binding.list.addItemDecoration(DividerItemDecoration(requireContext(), RecyclerView.VERTICAL))

    // The video must reach the view model before initAdapter, which also passes it to
    // initSelection.
    viewModel.video = video

    initAdapter()
  }

  internal lateinit var playlistAdapter: CheckableChoosePlaylistSheetAdapter

  private fun initAdapter() {
    playlistAdapter = CheckableChoosePlaylistSheetAdapter()
    binding.list.adapter = playlistAdapter

    // Keys are Playlist objects, stored as Parcelables so the selection can be written to a
    // Bundle. The key provider reads keys from the adapter, the details lookup maps touches on the
    // list to items, and the predicate decides which selection changes are allowed.
    viewModel.selectionTracker = SelectionTracker
      .Builder(
        "Video",
        binding.list,
        ChoosePlayListSheetKeyProvider(playlistAdapter),
        ChoosePlayListSheetDetailsLookup(binding.list),
        StorageStrategy.createParcelableStorage(PlayListsResponse.Playlist::class.java)
      )
      .withSelectionPredicate(singleSelection())
      .build()

    // Runs only after the tracker has been built and stored on the view model.
    viewModel.initSelection(video)

    // The adapter gets the same tracker instance the button click reads.
    playlistAdapter.selectionTracker = viewModel.selectionTracker

    // Collection is tied to the view lifecycle; collectLatest cancels handling of an earlier
    // emission when a newer one arrives.
    viewLifecycleOwner.lifecycleScope.launchWhenCreated {
      viewModel.playlists.collectLatest(ChoosePlaylistsCollector(this@ChoosePlaylistBottomSheetFragment))
    }
  }

  private fun singleSelection(): SingleSelectionPredicate {
    return SingleSelectionPredicate()
  }

  /**
   * GONE in hidePb removes the progress bar from layout, while VISIBLE here shows it again.
   */
  fun showPb() {
    binding.pb.visibility = View.VISIBLE
  }

  fun hidePb() {
    binding.pb.visibility = View.GONE
  }
}
