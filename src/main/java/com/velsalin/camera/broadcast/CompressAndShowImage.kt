/*
 * Decodes the image at path through ImageUtils with size arguments 500 and 500, saves it to the
 * album as PNG, and then, on the main thread, takes one of two paths. On success it shows the file
 * in the overlay and publishes its location and edit state to the view model. On failure it shows
 * a toast and hides the overlay. Both paths dismiss the loading dialog and any image overlay guide
 * that is showing.
 */
package com.velsalin.camera.broadcast

import android.graphics.Bitmap
import android.util.Log
import android.view.View
import com.velsalin.broadcast.core.ImageLocation
import com.velsalin.camera.baseui.livestream.imageloader.loadRound
import com.velsalin.camera.imageoverlay.FullScreenLoadingDialog
import com.velsalin.camera.imageoverlay.ImageOverlayGuideFragment
import com.velsalin.camera.livestream.R
import com.velsalin.library.camera.util.extensions.showToast
import com.velsalin.library.third_party_utils.commons.ImageUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

@PublishedApi
internal suspend fun compressAndShowImage(
    path: String,
    fragment: BroadcastFragment,
    fullScreenLoadingDialog: FullScreenLoadingDialog,
) {
    val bitmap = ImageUtils.getBitmap(
        path, 500, 500
    )
    // This is the aspect ratio, width over height; a 400 by 300 bitmap gives about 1.33, and the
    // 1.0f factor forces float division.
    fragment.r = bitmap.width * 1.0f / bitmap.height
    val file = ImageUtils.save2Album(bitmap, Bitmap.CompressFormat.PNG)
    delay(200)
    // A null or missing file means the save failed.
    if (file != null && file.exists()) {
        Log.d("ImageUtils", "${file}")

        // The fragment keeps this location, and the same object is pushed to the view model below.
        fragment.location = ImageLocation(file.path, file.name)
        Log.d("ContentUriUtils", "${file}")
        // View changes here must run on the main thread.
        withContext(Dispatchers.Main) {
            fragment.binding.imOverlay.loadRound(file.path)
            fragment.viewModel.imageLocation.value = fragment.location
            fragment.viewModel.imageEdit.value = true
            fragment.binding.conOverlay.visibility = View.VISIBLE
            fullScreenLoadingDialog.dismiss()
            ImageOverlayGuideFragment.showingImageOverlay?.dismiss()
        }
    } else {
        withContext(Dispatchers.Main) {
            Log.d("ImageUtils", "${file}")
            fragment.requireContext().showToast(fragment.getString(R.string.compress_failed_tip))
            fragment.binding.conOverlay.visibility = View.GONE
            fullScreenLoadingDialog.dismiss()
            ImageOverlayGuideFragment.showingImageOverlay?.dismiss()
        }
    }
}
