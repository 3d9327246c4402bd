/*
 * Lets the user add, preview, replace or remove a video's trailer or cover, keeping the pending
 * choice in coverImagePath and writing it to the view model only when Save is pressed. A new
 * choice comes from a bottom sheet or a gallery picker, depending on editTrailer. Both sources end
 * in setImageFilePath, which redraws the image through setImage and then updateButtonVisibility.
 * If Save finds the pending path blank while the view model still holds one, it awaits
 * deletePoster before committing and going back. Subclasses supply the typed view model, and the
 * host activity must implement IActionCallback.
 */
package com.velsalin.library.content.management.video.edit.trailer

import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.os.BuildCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.velsalin.camera.baseui.livestream.imageloader.load
import com.velsalin.camera.baseui.livestream.imageloader.loadRound
import com.velsalin.library.camera.util.extensions.clickSingle
import com.velsalin.library.content.management.R
import com.velsalin.library.content.management.activity.VideoPreviewActivity
import com.velsalin.library.content.management.databinding.CmFragmentVideoEditCoverImageBinding
import com.velsalin.library.content.management.video.edit.trailer.vm.BaseVideoEditTrailerViewModel
import com.velsalin.library.content.management.video.modal.choosephoto.PhotoBottomSheetFragment
import com.velsalin.library.content.management.video.modal.choosephoto.model.IPhotoBottomSheetListener
import com.velsalin.library.videocreation.GalleryContracts
import com.velsalin.library.videocreation.model.MediaRequest
import kotlinx.coroutines.launch

@BuildCompat.PrereleaseSdkCheck
abstract class BaseEdiTrailerFragment<K : Parcelable> : Fragment(), IPhotoBottomSheetListener {

    /**
     * Assigned in onCreateView; any access before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: CmFragmentVideoEditCoverImageBinding
        private set

    protected abstract val viewModel: BaseVideoEditTrailerViewModel<K>

    /**
     * Unsaved selection; null or blank means no cover. It differs from viewModel.coverImagePath
     * until Save copies it across.
     */
    protected var coverImagePath: String? = null

    /**
     * Lazy, so one sheet instance serves every show and takePhoto call, with this fragment
     * registered to receive picked paths.
     */
    private val photoBottomSheetFragment: PhotoBottomSheetFragment by lazy {
        val fragment = PhotoBottomSheetFragment.newInstance()
        fragment.setPhotoBottomSheetListener(this)
        fragment
    }

    /**
     * Registered as a property initializer so registration happens before the fragment is created.
     * A null result is treated as a cancelled pick and leaves the pending path unchanged.
     */
    private val photoPicker = registerForActivityResult(GalleryContracts()) { result ->
        if (result != null) {
            setImageFilePath(result.toString())
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = CmFragmentVideoEditCoverImageBinding.inflate(LayoutInflater.from(inflater.context))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Starts from the committed value so edits stay local until Save.
        coverImagePath = viewModel.coverImagePath

        setImage()
        updateButtonVisibility()

        binding.btnChangeCover.setOnClickListener {
            if (!viewModel.editTrailer) {
                photoBottomSheetFragment.show(childFragmentManager, "PhotoBottomSheetFragment")
            } else {
                photoPicker.launch(MediaRequest.newGalleryRequest(1))
            }
        }

        binding.btnSave.setOnClickListener {
            lifecycleScope.launch {
                // Three cases: a pending cover is committed directly; nothing pending and nothing
                // committed just commits the blank value; otherwise the stored poster is deleted
                // first. Example: view model holds "a.jpg" and the user deleted it, so pending is
                // null and the third branch runs.
                if (!coverImagePath.isNullOrBlank()) {
                    // a cover is selected
                    viewModel.coverImagePath = coverImagePath
                    back()
                } else if (viewModel.coverImagePath.isNullOrBlank()) {
                    // nothing to delete
                    viewModel.coverImagePath = coverImagePath
                    back()
                } else {
                    // On failure the spinner is hidden, a toast is shown and the launch returns
                    // early, so the view model keeps its old path and the screen stays open.
                    binding.pb.visibility = View.VISIBLE
                    try {
                        viewModel.deletePoster()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        binding.pb.visibility = View.GONE
                        Toast.makeText(
                            requireContext(),
                            R.string.cm_delete_cover_image_failed,
                            Toast.LENGTH_SHORT
                        ).show()
                        return@launch
                    }
                    binding.pb.visibility = View.GONE
                    viewModel.coverImagePath = coverImagePath
                    back()
                }
            }
        }

        // Plays the committed path from the view model, not the pending one.
        binding.ivPlay.clickSingle {
            val uri = viewModel.coverImagePath
            if (uri != null) {
                VideoPreviewActivity.start(
                    requireActivity(),
                    listOf(MediaItem.fromUri(Uri.parse(uri))),
                    null,
                    null
                )
            }
        }

        // Needed for onOptionsItemSelected to receive the home item.
        setHasOptionsMenu(true)
    }

    private fun setImage() {
        if (coverImagePath.isNullOrBlank().not()) {
            // The spinner is shown only for http paths. loadRound hides it in both of its
            // callbacks, while the editTrailer branch hides it right after starting the load.
            if (coverImagePath?.startsWith("http") == true) {
                binding.pbCover.visibility = View.VISIBLE
            }
            if (viewModel.editTrailer) {
                binding.ivCoverImage.load(Uri.parse(coverImagePath),
                    placeholder = R.drawable.vector_trailer_placeholder)
                binding.pbCover.visibility = View.GONE
            } else {
                binding.ivCoverImage.loadRound(coverImagePath, onImageLoad = {
                    binding.pbCover.visibility = View.GONE
                }, onImageFail = {
                    binding.pbCover.visibility = View.GONE
                })
            }
        }

        // Also runs when the path is blank, so clearing a cover still refreshes the buttons and
        // the empty text.
        updateButtonVisibility()
    }


    /**
     * Entry point for both the bottom sheet listener and the gallery picker result.
     */
    override fun setImageFilePath(filePath: String?) {
        coverImagePath = filePath
        setImage()
    }

    /**
     * Creates the sheet on first use through the lazy delegate.
     */
    fun takePhoto() {
        photoBottomSheetFragment.takePhoto()
    }

    /**
     * Only clears the pending path; the stored poster is deleted later, when Save runs
     * deletePoster.
     */
    fun deleteImage() {
        if (coverImagePath.isNullOrBlank()) {
            Toast.makeText(requireActivity(), R.string.cm_please_add_trailer, Toast.LENGTH_SHORT)
                .show()
            return
        }
        val alertDialog: AlertDialog = MaterialAlertDialogBuilder(
            ContextThemeWrapper(
                requireActivity(),
                R.style.ContentManagementTheme_Dialog
            )
        )
            .setTitle(null)
            .setMessage(requireActivity().getString(R.string.cm_delete_trailer_title))
            .setPositiveButton(
                R.string.cm_delete
            ) { _, _ ->
                coverImagePath = null
                setImage()
            }
            .setNegativeButton(
                requireActivity().getString(R.string.cm_cancel)
            ) { dialog, _ -> dialog.cancel() }
            .setCancelable(true)
            .create()

        // The colour is set on show because getButton returns null until the dialog is shown.
        alertDialog.setOnShowListener {
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setTextColor(requireActivity().getColor(R.color.cm_alert_color))
        }
        alertDialog.show()
    }

    /**
     * Handles home and still returns the superclass result.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            back()
        }
        return super.onOptionsItemSelected(item)
    }

    internal fun back() {
        requireActivity().onBackPressed()
    }

    /**
     * Throws ClassCastException if the host activity does not implement IActionCallback. Delete is
     * offered only when editing is allowed and a pending path exists.
     */
    private fun updateButtonVisibility() {
        (requireActivity() as IActionCallback).updateDeleteVisibility(viewModel.blockEdit.not() && coverImagePath.isNullOrBlank().not())
        val vmCoverImagePath = viewModel.coverImagePath
        // Example: committed is "a" and pending is null. The first two branches fail, so the third
        // branch shows the ghost Change button and Save.
        if (vmCoverImagePath.isNullOrBlank() && coverImagePath.isNullOrBlank()) {
            binding.btnChangeCover.text =
                getString(R.string.cm_add_trailer)
            binding.btnChangeCover.background =
                requireContext().getDrawable(R.drawable.cm_bg_action_button)
            binding.btnChangeCover.setTextColor(requireContext().getColor(R.color.white))
            binding.btnChangeCover.visibility = View.VISIBLE
            binding.btnSave.visibility = View.GONE
        } else if (vmCoverImagePath.isNullOrBlank().not() && coverImagePath == vmCoverImagePath) {
            binding.btnChangeCover.text =
                getString(R.string.cm_change_trailer)
            binding.btnChangeCover.background =
                requireContext().getDrawable(R.drawable.cm_bg_action_button)
            binding.btnChangeCover.setTextColor(requireContext().getColor(R.color.white))
            binding.btnChangeCover.visibility = View.VISIBLE
            binding.btnSave.visibility = View.GONE
        } else {
            binding.btnChangeCover.text = getString(R.string.cm_change)
            binding.btnChangeCover.background =
                requireContext().getDrawable(R.drawable.cm_bg_ghost_button)
            binding.btnChangeCover.setTextColor(requireContext().getColor(R.color.cm_ghost_button_text_color))
            binding.btnChangeCover.visibility = View.VISIBLE
            binding.btnSave.visibility = View.VISIBLE
        }
        binding.emptyLayout.tvDescription.text =
            getString(if (viewModel.blockEdit) R.string.cm_empty_trailer else R.string.cm_add_trailer_tip)
        // With blockEdit set, the bottom buttons are hidden and the empty text explains that no
        // trailer exists.
        binding.clBottomButton.visibility =
            if (viewModel.blockEdit) View.GONE else View.VISIBLE
        binding.emptyLayout.tvDescription.visibility =
            if (coverImagePath.isNullOrBlank()) View.VISIBLE else View.GONE
        // Derived from the description's visibility, so it must be set after that line.
        binding.ivCoverImage.visibility =
            if (binding.emptyLayout.tvDescription.visibility == View.GONE) View.VISIBLE else View.GONE
        // The play button appears only in editTrailer mode and only when a pending path is
        // present.
        binding.ivPlay.visibility =
            if (coverImagePath.isNullOrBlank() || viewModel.editTrailer.not()) View.GONE else View.VISIBLE
    }

}
