/*
 * Takes one JPEG picture into the external images collection of MediaStore and suspends the caller
 * until the camera reports either the saved item or a failure.
 */
package com.velsalin.library.camerax

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import java.util.concurrent.Executor
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * execute takes one picture into MediaStore and yields its Uri.
 */
class ImageCaptureController(useCase: ImageCapture, executor: Executor) :
    CaseController<ImageCapture, Uri?>(useCase, executor) {

    /**
     * The callback runs on the executor and resumes the coroutine with the saved Uri on success,
     * which may be null. On failure it throws the ImageCaptureException instead. No cancel handler
     * is registered, so cancelling the caller does not stop a capture already requested.
     */
    override suspend fun execute(context: Context): Uri? = suspendCancellableCoroutine { cont ->
        useCase.takePicture(getOutputOptions(context), executor, object : ImageCapture.OnImageSavedCallback {
            override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                cont.resume(outputFileResults.savedUri)
            }

            override fun onError(exception: ImageCaptureException) {
                cont.resumeWithException(exception)
            }
        })
    }

    /**
     * Each call builds new output options. The display name is the clock in milliseconds plus
     * .jpg, so a reading of 1234 gives 1234.jpg.
     */
    private fun getOutputOptions(context: Context): ImageCapture.OutputFileOptions {
        val contentValues = ContentValues()
        contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, System.currentTimeMillis().toString() + ".jpg")
        contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        return ImageCapture.OutputFileOptions.Builder(
            context.contentResolver,
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            contentValues
        ).build()
    }
}
