/*
 * Shows the broadcast's current image overlay in a full-screen bottom sheet and lets the user
 * switch it on or off and set its transparency. Two activity-scoped view models drive it:
 * LiveStreamShareViewModel closes the sheet when the stream pauses or completes, and
 * BroadcastViewModel supplies the image, broadcast state, camera state and stored transparency.
 * initViewModel wires the observers, and initView restores the switch from Storage and hooks up
 * the controls. Turning the switch on and releasing the seek bar both lead to
 * handleTransparancyChange, which redraws the image file with a paint alpha, saves it, passes it
 * to addImageOverlay while the switch is on, then deletes the saved file.
 */
package com.velsalin.camera.imageoverlay

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.SeekBar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import com.velsalin.broadcast.core.ImageLocation
import com.velsalin.camera.baseui.livestream.bases.BaseBottomSheetFragment
import com.velsalin.camera.baseui.livestream.bean.LiveStreamStatus
import com.velsalin.camera.baseui.livestream.imageloader.load
import com.velsalin.camera.broadcast.BroadcastViewModel
import com.velsalin.camera.livestream.LiveStreamShareViewModel
import com.velsalin.camera.livestream.R
import com.velsalin.camera.livestream.databinding.FragmentImageOverlayConfigBinding
import com.velsalin.library.camera.util.Storage
import com.velsalin.library.camera.util.extensions.clickSingle
import com.velsalin.library.third_party_utils.commons.GsonUtils
import com.velsalin.library.third_party_utils.commons.ImageUtils
import java.io.File

class ImageOverlayConfigFragment :
    BaseBottomSheetFragment<FragmentImageOverlayConfigBinding>() {

    companion object {
        fun newInstance() = ImageOverlayConfigFragment()
    }

    private val broadcastViewModel by activityViewModels<BroadcastViewModel>()
    val containerVM by activityViewModels<LiveStreamShareViewModel>()
    /**
     * Set only inside handleTransparancyChange and cleared again before that method returns, so it
     * is null at any other time.
     */
    var location: ImageLocation? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog_FullScreen)
    }

    override fun initViewModel() {
        // Pausing or completing the stream hides the root and dismisses the sheet; other statuses
        // leave it alone.
        containerVM.liveStreamStatus.observe(this) {
            when (it) {
                LiveStreamStatus.PAUSE,
                LiveStreamStatus.COMPLETED -> {
                    binding.root.visibility = View.GONE
                    dismiss()
                }
                else -> {}
            }
        }
        // Broadcast state is read once per image change, not observed, so a change in broadcast
        // state alone does not update these views. While the broadcast is active the switch and
        // seek bar show and the edit link hides; otherwise the reverse.
        broadcastViewModel.imageLocation.observe(this) {
            if (it != null) {
                binding.imOverlay.load(it.path)
                binding.tvName.text = it.name
                binding.imOverlay.visibility = View.VISIBLE
                binding.tvName.visibility = View.VISIBLE
                binding.tvNoContent.visibility = View.GONE
                if (broadcastViewModel.broadcastState.value?.isActive == true) {
                    binding.swOverlay.visibility = View.VISIBLE
                    binding.fProgress.visibility = View.VISIBLE
                } else {
                    binding.swOverlay.visibility = View.GONE
                    binding.fProgress.visibility = View.GONE
                }
                if (broadcastViewModel.broadcastState.value?.isActive == true) {
                    binding.tvEdit.visibility = View.GONE
                } else {
                    binding.tvEdit.visibility = View.VISIBLE
                }
            } else {
                binding.imOverlay.visibility = View.GONE
                binding.tvName.visibility = View.GONE
                binding.tvNoContent.visibility = View.VISIBLE
                binding.swOverlay.visibility = View.GONE
                binding.tvEdit.visibility = View.GONE
                binding.fProgress.visibility = View.GONE
            }
        }
    }

    override fun initView() {
        val livestreamId = broadcastViewModel.livestreamId

        // The switch state is stored per livestream under the id followed by "ImageOn", and is
        // false when nothing was stored.
        val imageOverlay = Storage.getBoolean("${livestreamId}ImageOn", false)
        binding.swOverlay.isChecked = imageOverlay
        // The seek bar starts at the last transparency kept in the view model.
        binding.progressHorizontal.progress = broadcastViewModel.imageTransparency

        binding.swOverlay.setOnCheckedChangeListener { _, isChecked ->
            if (broadcastViewModel.broadcastState.value?.isActive == false) return@setOnCheckedChangeListener
            // Reached unless the broadcast state is explicitly inactive; a null state passes
            // through. The choice is stored before it is acted on.
            Storage.put("${livestreamId}ImageOn", isChecked)
            if (!isChecked) {
                broadcastViewModel.removeImageOverlay()
            } else if (isChecked) {
                // With an image present and the camera explicitly off, turning on is reverted.
                // Setting isChecked to false re-enters this listener as an uncheck, which stores
                // false and removes the overlay.
                if (broadcastViewModel.imageLocation.value != null && broadcastViewModel.cameraEnabled.value == false) {
                    binding.swOverlay.isChecked = false
                    return@setOnCheckedChangeListener
                }
                handleTransparancyChange(binding.progressHorizontal)
            }
        }

        binding.progressHorizontal.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // Only the release of the thumb applies a value, so dragging does not re-encode
                // the image at each step. The value is kept in the view model before it is
                // applied.
                broadcastViewModel.imageTransparency = seekBar.progress
                handleTransparancyChange(seekBar)
            }
        })
        binding.tvEdit.clickSingle {
            // Editing raises imageEdit, clears _imageSet and closes the sheet.
            broadcastViewModel.imageEdit.value = true
            broadcastViewModel._imageSet.value = false
            dismiss()
        }
    }

    /**
     * Does nothing when no image location is set. The new location keeps the original position and
     * size; only the path changes.
     */
    private fun handleTransparancyChange(seekBar: SeekBar) {
        broadcastViewModel.imageLocation.value?.let {
            Log.d("onStopTrackingTouch imageLocation", GsonUtils.gson.toJson(it).toString())
            val bitmap = ImageUtils.getBitmap(File(it.path))
            // transparency percent mapped to paint alpha (0..255)
            val alphaValue = ((100 - seekBar.progress) * 255f / 100f).toInt()
            val bitmap2 = makeTransparent(bitmap,alphaValue)
            // Progress 40 gives (100 - 40) * 255 / 100 = 153.
            Log.d("onStopTrackingTouch progress", ((100 - seekBar.progress) * 255f / 100f).toInt().toString())
            val file =
                ImageUtils.save2Album(bitmap2, Bitmap.CompressFormat.PNG)
            if (file != null) {
                location = ImageLocation(
                    file.path,
                    x = it.x,
                    y = it.y,
                    width = it.width,
                    height = it.height
                )
                // The faded copy is pushed as an overlay only while the switch is on. In either
                // case the saved file is then deleted and location is cleared.
                if (binding.swOverlay.isChecked) {
                    this.location?.let { broadcastViewModel.addImageOverlay(it) }
                }
                file.delete()
                location = null
            }
        }
    }
    /**
     * Draws src onto a new ARGB_8888 bitmap of the same size, cleared to fully transparent, with
     * the paint alpha scaling the opacity of every pixel. A value of 255 keeps the image
     * unchanged, and 0 makes it invisible.
     */
    fun makeTransparent(src: Bitmap, value: Int): Bitmap {
        val width = src.width
        val height = src.height
        val transBitmap: Bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(transBitmap)
        canvas.drawARGB(0, 0, 0, 0)
        // config paint
        val paint = Paint()
        paint.alpha = value
        canvas.drawBitmap(src, 0f, 0f, paint)
        return transBitmap
    }

}
