/*
 * An ActivityResultContract that opens the system photo picker for a gallery request and returns
 * the picked Uri, or null. createIntent chooses the media filter and stores the request.
 * parseResult then uses that stored state to persist the Uri and, for video-only picks, check size
 * and duration, showing a toast on rejection.
 */
package com.velsalin.library.videocreation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts

import com.velsalin.library.camera.framework.CameraFrameInitializer
import com.velsalin.library.camera.util.extensions.persistUriPermission
import com.velsalin.library.camera.util.internal.MediaUtils
import com.velsalin.library.third_party_utils.commons.ToastUtils
import com.velsalin.library.videocreation.model.MediaRequest

internal class GalleryContracts :
    ActivityResultContract<MediaRequest.Gallery, Uri?>() {
    private val picker = ActivityResultContracts.PickVisualMedia()
    private var gallery: MediaRequest.Gallery? = null
    /**
     * Set by createIntent, and true only for a video-only request, so that parseResult knows to
     * validate.
     */
    private var isVideo = false
    override fun createIntent(context: Context, input: MediaRequest.Gallery): Intent {
        gallery = input
        isVideo = false
        return picker.createIntent(
            context, when (input.mediaType) {
                // mediaType 0 means images and videos, 1 means videos only, and 2 means images
                // only; any other value throws.
                0 -> PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageAndVideo)
                1 -> {
                    isVideo = true
                    PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.VideoOnly)
                }
                2 -> PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
                else -> throw Exception("Media type error")
            }
        )
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Uri? {
        if (resultCode != Activity.RESULT_OK || intent == null) return null
        val uri = picker.parseResult(resultCode, intent)
        uri ?: return null
        // This runs before the video check, so it happens even for a video that is then rejected.
        uri.persistUriPermission(CameraFrameInitializer.applicationContext)
        if (isVideo && !checkVideo(uri))
            return null

        return uri
    }


    /**
     * Rejects a video larger than 501 MB or whose duration lies outside the request's bounds.
     */
    private fun checkVideo(uri: Uri): Boolean {
        // durations are given in seconds, converted to milliseconds
        val durations = listOf(
            gallery?.minDuration,
            gallery?.maxDuration
        ).filterNotNull().map {
            it * 1000
        }
        // For example, a minDuration of 3 and a maxDuration of 60 give 3000 and 60000.
        val minDuration = durations[0]
        val maxDuration = durations[1]

        val duration = MediaUtils.getFileDurationFromURI(CameraFrameInitializer.applicationContext, uri)

        // reject files larger than 501 MB
        if(getFileSizeFromDescriptor(CameraFrameInitializer.applicationContext,uri) > 501 * 1024 *1024 ){
            ToastUtils.getDefaultMaker().setDurationIsLong(true).show(CameraFrameInitializer.applicationContext.getString(R.string.edit_info_video_too_large))
            return false
        }
        // The range is inclusive: with 3000..60000, a duration of 60000 passes and 2999 fails, and
        // the toast shows the bounds in seconds.
        if (duration !in minDuration..maxDuration) {
            ToastUtils.getDefaultMaker().setDurationIsLong(true)
                .show(CameraFrameInitializer.applicationContext.getString(R.string.edit_info_video_too_short_or_too_long, minDuration / 1000, maxDuration / 1000))
            return false
        }
        return true
    }

    /**
     * Returns 0 for a null Uri, a null descriptor or any exception, so such a file passes the size
     * check.
     */
    private fun getFileSizeFromDescriptor(context: Context, fileUri: Uri?): Long {
        if(fileUri == null) return 0;
        var fileSize: Long = 0
        try {
            val fileDescriptor =
                context.contentResolver.openAssetFileDescriptor(fileUri, "r")
            fileSize = fileDescriptor?.length ?: 0
            fileDescriptor?.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return fileSize
    }
}
