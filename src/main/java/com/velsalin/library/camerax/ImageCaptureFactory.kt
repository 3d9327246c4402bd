/*
 * Builds a still-capture use case that favors a short delay between request and picture, turned to
 * the given rotation. The other arguments are not read.
 */
package com.velsalin.library.camerax

import android.content.Context
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider

class ImageCaptureFactory : CaseFactory<ImageCapture> {

    override fun create(
        cameraProvider: ProcessCameraProvider,
        surfaceProvider: Preview.SurfaceProvider,
        lensFacing: LensFacing,
        context: Context,
        rotation: Int
    ): ImageCapture = ImageCapture.Builder()
        .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
        .setTargetRotation(rotation)
        .build()
}
