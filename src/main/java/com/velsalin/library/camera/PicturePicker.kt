/*
 * Shows a bottom sheet that lets the user take a photo with a camera app or pick an image from the
 * media library, then returns the chosen Uri through a callback. The show helper creates the sheet
 * and attaches the callback. The take button first awaits the CAMERA permission launcher and then
 * starts the picture launcher. The pick button goes straight to the media launcher. Both paths
 * share performLauncher, which delivers the result and closes the sheet.
 */
package com.velsalin.library.camera

import android.Manifest
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.velsalin.library.camera.R
import com.velsalin.library.camera.databinding.FragmentPicturePickerBinding
import com.velsalin.library.camera.util.forMedia
import com.velsalin.library.camera.util.forPermissions
import com.velsalin.library.camera.util.takePicture
import com.velsalin.library.camera.util.internal.ResultLauncher
import kotlinx.coroutines.launch

class PicturePicker : BottomSheetDialogFragment() {
    /**
     * Set in onCreateView. The click listeners are wired only while it is non-null.
     */
    private var binding: FragmentPicturePickerBinding? = null

    /**
     *  Request Camera permission
     */
    private val permissionLauncher =
        forPermissions(this, arrayOf(Manifest.permission.CAMERA))

    /**
     *  Picks only images from the device's media library
     */
    private val pickPictureLauncher =
        forMedia(this, ActivityResultContracts.PickVisualMedia.ImageOnly)

    /**
     * Unlike the other launchers this one needs a Context, so it is assigned in onCreate once
     * requireContext is usable.
     */
    private lateinit var takePictureLauncher: ResultLauncher<*, *, Uri?>

    /**
     * Held only in memory and not saved in the Bundle. After the fragment is recreated it is null,
     * and the result is dropped by the safe call.
     */
    var callback: PickCallback? = null

    fun interface PickCallback {
        fun onCallback(image: Uri?)
    }

    companion object {
        fun show(manager: FragmentManager, callback: PickCallback) {
            PicturePicker().also {
                it.callback = callback
            }.show(
                manager,
                "pick_picture"
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The sheet uses a transparent bottom sheet style instead of the default dialog theme.
        setStyle(STYLE_NORMAL, R.style.TransparentAppBottomSheetDialogTheme)
        takePictureLauncher = takePicture(this, requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return FragmentPicturePickerBinding.inflate(inflater, container, false).let {
            binding = it
            it.root
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            cancel.setOnClickListener {
                this@PicturePicker.dismiss()
            }
            take.setOnClickListener {
                requestCameraPermissionAndTakePicture()
            }
            pick.setOnClickListener {
                pickPicture()
            }
        }
    }

    /**
     *  Request Camera permission and take picture
     */
    private fun requestCameraPermissionAndTakePicture() {
        // The launch suspends inside the view's lifecycle scope, so the coroutine is cancelled if
        // the view is destroyed while the permission dialog is open.
        viewLifecycleOwner.lifecycleScope.launch {
            val result = permissionLauncher.launch()
            // Permission was granted. Okay to save photo.
            if (result.isEmpty()) takePhoto()
            // Permission request was denied.
            else context?.let {
                Toast.makeText(
                    it,
                    "Missing permission",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     *  Use any available camera app to take a photo.
     */
    private fun takePhoto() {
        performLauncher(takePictureLauncher)
    }

    private fun pickPicture() {
        performLauncher(pickPictureLauncher)
    }

    private fun performLauncher(launcher: ResultLauncher<*, *, Uri?>) {
        // This waits for the launcher's result. Whatever Uri comes back, including null, is passed
        // to the callback, and then the sheet is dismissed, so each sheet yields at most one
        // result.
        viewLifecycleOwner.lifecycleScope.launch {
            val uri = launcher.launch()
            callback?.onCallback(uri)
            this@PicturePicker.dismiss()
        }
    }
}
