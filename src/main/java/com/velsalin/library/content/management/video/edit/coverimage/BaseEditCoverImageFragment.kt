/*
 * Lets the user add, replace or remove a video's cover image. It keeps the on-screen choice in the
 * fragment, apart from the committed path in the view model, until Save. When the view is created,
 * the committed path is copied in and shown, and the buttons are wired up. Picks from the photo
 * sheet or the gallery picker return through setImageFilePath, which reloads the image and
 * recomputes button states. Save commits the choice, first awaiting deletePoster when a committed
 * cover was cleared, then goes back. The host activity must implement IActionCallback, because
 * updateButtonVisibility casts to it.
 */
package com.velsalin.library.content.management.video.edit.coverimage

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
import com.velsalin.camera.baseui.livestream.imageloader.loadRound
import com.velsalin.camera.baseui.livestream.imageloader.loadVideo
import com.velsalin.library.camera.util.extensions.clickSingle
import com.velsalin.library.content.management.R
import com.velsalin.library.content.management.activity.VideoPreviewActivity
import com.velsalin.library.content.management.databinding.CmFragmentVideoEditCoverImageBinding
import com.velsalin.library.content.management.video.edit.coverimage.vm.BaseVideoEditCoverImageViewModel
import com.velsalin.library.content.management.video.modal.choosephoto.PhotoBottomSheetFragment
import com.velsalin.library.content.management.video.modal.choosephoto.model.IPhotoBottomSheetListener
import com.velsalin.library.videocreation.GalleryContracts
import com.velsalin.library.videocreation.model.MediaRequest
import kotlinx.coroutines.launch

abstract class BaseEditCoverImageFragment<K: Parcelable> : Fragment(), IPhotoBottomSheetListener {
    lateinit var binding: CmFragmentVideoEditCoverImageBinding
        private set

    protected abstract val viewModel: BaseVideoEditCoverImageViewModel<K>

    /**
     * The pending cover shown on screen, where null or blank means no cover. It can differ from
     * viewModel.coverImagePath until Save copies it over.
     */
    var coverImagePath: String? = null

    /**
     * Created on first use and registers this fragment as its listener, so picks from the sheet
     * arrive in setImageFilePath.
     */
    private val photoBottomSheetFragment: PhotoBottomSheetFragment by lazy {
        PhotoBottomSheetFragment.newInstance().also {
            it.setPhotoBottomSheetListener(this)
        }
    }

    /**
     * A null uri, for example when the picker is dismissed, leaves the pending path unchanged.
     */
    @BuildCompat.PrereleaseSdkCheck
    private val photoPicker = registerForActivityResult(GalleryContracts()) { uri ->
        uri?.let { setImageFilePath(it.toString()) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without the container, so the root gets no layout params from a parent.
        binding = CmFragmentVideoEditCoverImageBinding.inflate(LayoutInflater.from(inflater.context))
        return binding.root
    }

    @BuildCompat.PrereleaseSdkCheck
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Overwrites any pending choice held by this instance with the committed path.
        coverImagePath = viewModel.coverImagePath
        setImage()
        updateButtonVisibility()

        binding.btnChangeCover.setOnClickListener {
            // Non-trailer covers go through the photo sheet; trailers open the gallery picker
            // instead.
            if (!viewModel.editTrailer) {
                photoBottomSheetFragment.show(childFragmentManager, "PhotoBottomSheetFragment")
            } else {
                photoPicker.launch(MediaRequest.newGalleryRequest(1))
            }
        }

        binding.btnSave.setOnClickListener {
            lifecycleScope.launch {
                // A non-blank pending path is committed directly. If nothing was committed before,
                // the blank pending value is committed. Only a cleared, previously committed cover
                // reaches the delete branch.
                if (!coverImagePath.isNullOrBlank()) {
                    viewModel.coverImagePath = coverImagePath
                    back()
                } else if (viewModel.coverImagePath.isNullOrBlank()) {
                    viewModel.coverImagePath = coverImagePath
                    back()
                } else {
                    // The saved cover was removed, so delete the poster before leaving
                    binding.pb.visibility = View.VISIBLE
                    // On failure the spinner is hidden and the coroutine returns, so the committed
                    // path stays unchanged and the screen stays open.
                    try {
                        viewModel.deletePoster()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Toast.makeText(
                            requireContext(),
                            R.string.cm_delete_cover_image_failed,
                            Toast.LENGTH_SHORT
                        )
                            .show()
                        binding.pb.visibility = View.GONE
                        return@launch
                    }
                    binding.pb.visibility = View.GONE
                    viewModel.coverImagePath = coverImagePath
                    back()
                }
            }
        }

        binding.ivPlay.clickSingle {
            // Previews the committed path, not the pending one, so an unsaved pick is not played.
            viewModel.coverImagePath?.let { coverImagePath ->
                val uri = Uri.parse(coverImagePath)
                VideoPreviewActivity.start(
                    requireActivity(),
                    listOf(MediaItem.fromUri(uri)),
                    null, null
                )
            }
        }
        // Needed for onOptionsItemSelected to receive the home item.
        setHasOptionsMenu(true)
    }

    private fun setImage() {
        if (!coverImagePath.isNullOrBlank()) {
            // Only remote paths show the spinner; local files load without one.
            if (coverImagePath!!.startsWith("http")) {
                binding.pbCover.visibility = View.VISIBLE
            }

            // The trailer branch hides the spinner as soon as loadVideo is called, without waiting
            // for a load callback.
            if (viewModel.editTrailer) {
                binding.ivCoverImage.loadVideo(Uri.parse(coverImagePath))
                binding.pbCover.visibility = View.GONE
            } else {
                binding.ivCoverImage.loadRound(
                    coverImagePath,
                    onImageLoad = {
                        binding.pbCover.visibility = View.GONE
                    },
                    onImageFail = {
                        binding.pbCover.visibility = View.GONE
                    },
                )
            }
        }

        // Runs even for a blank path, so clearing the cover still hides the image and refreshes
        // the buttons.
        updateButtonVisibility()
    }

    /**
     * Called by the photo sheet and by the gallery picker result.
     */
    override fun setImageFilePath(filePath: String?) {
        this.coverImagePath = filePath
        setImage()
    }

    fun takePhoto() {
        // Creates the sheet lazily if it has not been shown yet.
        photoBottomSheetFragment.takePhoto()
    }

    /**
     * Clears only the pending path after confirmation; the committed cover and its poster go only
     * when Save runs.
     */
    fun deleteImage() {
        if (coverImagePath.isNullOrBlank()) {
            Toast.makeText(requireActivity(), R.string.cm_plase_add_cover_image, Toast.LENGTH_SHORT)
                .show()
            return
        }
        val builder = MaterialAlertDialogBuilder(
            ContextThemeWrapper(
                requireActivity(),
                R.style.ContentManagementTheme_Dialog
            )
        )
            .setTitle(null)
            .setMessage(requireActivity().getString(R.string.cm_delete_cover_image_title))
            .setPositiveButton(R.string.cm_delete) { _, _ ->
                this.coverImagePath = null
                setImage()
            }
            .setNegativeButton(requireActivity().getString(R.string.cm_cancel)) { dialog, _ ->
                dialog.cancel()
            }
            .setCancelable(true)
        val dialog = builder.create();
        // The dialog's button exists only once it is shown, so its colour is set in the show
        // listener.
        dialog.setOnShowListener {
            val positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
            val color = requireActivity().getColor(R.color.cm_alert_color)
            positiveButton.setTextColor(color)
        }
        dialog.show()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home goes back without saving, so a pending choice is dropped; the super result is still
        // returned.
        if (item.itemId == android.R.id.home) {
            back()
        }
        return super.onOptionsItemSelected(item)
    }

    internal fun back() {
        requireActivity().onBackPressed()
    }

    /**
     * The delete action shows only when editing is allowed and a pending cover exists. If neither
     * path is set, the button reads "add" and Save is hidden. If a non-blank committed path equals
     * the pending one, it reads "change cover" and Save is hidden. Otherwise a ghost button
     * appears with Save. For example, committed "a.jpg" with pending null takes the last case, and
     * Save then deletes the poster.
     */
    private fun updateButtonVisibility() {
        (requireActivity() as IActionCallback).updateDeleteVisibility(
            !viewModel.blockEdit && !coverImagePath.isNullOrBlank()
        )

        if (viewModel.coverImagePath.isNullOrBlank() && coverImagePath.isNullOrBlank()) {
            binding.btnChangeCover.text = getString(R.string.cm_add_cover_image)
            binding.btnChangeCover.background =
                requireContext().getDrawable(R.drawable.cm_bg_action_button)
            binding.btnChangeCover.setTextColor(requireContext().getColor(R.color.white))
            binding.btnChangeCover.visibility = View.VISIBLE
            binding.btnSave.visibility = View.GONE
        } else if (!viewModel.coverImagePath.isNullOrBlank() && coverImagePath == viewModel.coverImagePath) {
            binding.btnChangeCover.text = getString(R.string.cm_change_cover_image)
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
            getString(if (viewModel.blockEdit) R.string.cm_empty_cover_image else R.string.cm_add_cover_image_tip)
        // blockEdit hides the whole bottom bar, not just single buttons.
        binding.clBottomButton.visibility = if (viewModel.blockEdit) View.GONE else View.VISIBLE

        binding.emptyLayout.tvDescription.visibility =
            if (coverImagePath.isNullOrBlank()) View.VISIBLE else View.GONE

        // The image is visible exactly when the empty text is hidden, so both follow the pending
        // path.
        binding.ivCoverImage.visibility =
            if (binding.emptyLayout.tvDescription.visibility == View.GONE) View.VISIBLE else View.GONE

        // Play appears only for trailers that have a pending cover.
        binding.ivPlay.visibility =
            if (coverImagePath.isNullOrBlank() || !viewModel.editTrailer) View.GONE else View.VISIBLE
    }
}
