/*
 * Shows a bottom sheet where the user can take a new photo or pick one from the gallery, then
 * reports the result as a file URI string for a JPEG in the app cache directory. For a new photo,
 * the camera app writes straight into a cache file exposed through a FileProvider. For a picked
 * image, the code decodes it and re-encodes it into a new cache file. Both paths start an activity
 * for result, and onActivityResult hands the path to the listener from setPhotoBottomSheetListener
 * before closing the sheet.
 */
package com.velsalin.library.content.management.video.modal.choosephoto

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.FileProvider

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.velsalin.library.camera.util.extensions.showToast
import com.velsalin.library.content.management.databinding.CmFragmentBottomSheetPhotoBinding
import com.velsalin.library.content.management.video.modal.choosephoto.model.IPhotoBottomSheetListener
import com.velsalin.library.videocreation.util.PermissionUtil

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class PhotoBottomSheetFragment : BottomSheetDialogFragment() {
    lateinit var binding: CmFragmentBottomSheetPhotoBinding
        private set
    /**
     * Content URI the camera writes to; on a pick it is overwritten with the picked URI, while
     * results are reported from localFilePath instead.
     */
    private var localFileUri: Uri? = null
    /**
     * Path of the cache JPEG for the current request; null after a failed pick, which stops the
     * callback from running.
     */
    private var localFilePath: String? = null
    private var photoBottomSheetListener: IPhotoBottomSheetListener? = null

    private val cameraPermission = arrayOf(Manifest.permission.CAMERA)

    /**
     * Must be set before a result arrives, or the chosen photo is never reported.
     */
    fun setPhotoBottomSheetListener(listener: IPhotoBottomSheetListener?) {
        photoBottomSheetListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = CmFragmentBottomSheetPhotoBinding.inflate(LayoutInflater.from(inflater.context))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.tvCancel.setOnClickListener {
            dismiss()
        }
        binding.tvTakePhoto.setOnClickListener {
            with(requireActivity()) {
                // takePhoto runs only when PermissionUtil reports the camera permission as
                // granted; otherwise this click does not start the camera.
                if (PermissionUtil.checkPermissions(this, cameraPermission)) {
                    takePhoto()
                }
            }
        }
        binding.tvChoosePhoto.setOnClickListener {
            val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            // Falls back to a toast when no activity handles ACTION_PICK for images, since
            // starting the intent would then throw ActivityNotFoundException.
            if (isIntentAvailable(intent)) startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO)
            else requireContext().showToast("No app can perform this action")
        }
    }

    /**
     * True when at least one activity matches with MATCH_DEFAULT_ONLY; a null intent throws from
     * the !! assertion.
     */
    fun isIntentAvailable(intent: Intent?): Boolean {
        val packageManager = requireActivity().packageManager
        val list = packageManager.queryIntentActivities(intent!!, PackageManager.MATCH_DEFAULT_ONLY)
        return list.size > 0
    }

    fun takePhoto() {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // The file name is a 14-digit yyyyMMddHHmmss stamp plus .jpg, so names have one-second
        // resolution.
        val timeStamp = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(Date())
        val imageFile = File(requireActivity().cacheDir, "$timeStamp.jpg")
        localFilePath = imageFile.absolutePath
        // The authority is the package name plus .fileprovider, which must match a provider
        // declared for this app whose paths cover cacheDir, or getUriForFile throws.
        localFileUri = FileProvider.getUriForFile(
            requireContext(),
            requireContext().packageName + ".fileprovider",
            imageFile
        )
        // With EXTRA_OUTPUT the camera writes the full image to that file instead of returning a
        // thumbnail in the result intent, so the result handler reads the file, not data.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, localFileUri)
        startActivityForResult(intent, SELECT_PIC_BY_TAKE_PHOTO)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A cancelled or failed activity returns early, leaving the sheet open and the listener
        // uncalled.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            SELECT_PIC_BY_TAKE_PHOTO -> localFilePath?.let {
                this.photoBottomSheetListener?.setImageFilePath(Uri.fromFile(File(it)).toString())
            }
            SELECT_PIC_BY_PICK_PHOTO -> {
                val uri = data?.data
                localFileUri = uri
                val input: InputStream?
                try {
                    // A null URI or an undecodable image makes decodeStream return null, so
                    // compress below throws; an unopenable URI throws here; both reach the catch.
                    input = if (uri != null) requireActivity().contentResolver.openInputStream(uri) else null
                    val bitmap = input.use { BitmapFactory.decodeStream(it) }
                    val timeStamp =
                        SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(Date())
                    val imageFile = File(requireActivity().cacheDir, "$timeStamp.jpg")
                    localFilePath = imageFile.path
                    // Re-encodes as JPEG at quality 80; check turns a false return from compress
                    // into an exception.
                    BufferedOutputStream(
                        FileOutputStream(
                            imageFile
                        )
                    ).use { bos: BufferedOutputStream ->
                        check(bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos))
                        bos.flush()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Clearing the path makes the let below skip the listener for any failure in
                    // this block.
                    localFilePath = null
                }
                localFilePath?.let {
                    this.photoBottomSheetListener?.setImageFilePath(Uri.fromFile(File(it)).toString())
                }
            }
        }
        // Reached for both request codes after a successful result, closing the sheet whether or
        // not the listener got a path.
        dismiss()
    }

    companion object {
        /**
         * Request codes that route onActivityResult to the gallery or camera branch.
         */
        private const val SELECT_PIC_BY_PICK_PHOTO = 10001
        private const val SELECT_PIC_BY_TAKE_PHOTO = 10002

        const val TAG: String = "PhotoBottomSheetFragment"

        fun newInstance(): PhotoBottomSheetFragment {
            return PhotoBottomSheetFragment()
        }
    }
}
