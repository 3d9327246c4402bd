/*
 * Builds the preview use case turned to the given rotation and hands it the surface provider right
 * away, so frames go to that surface once the case is bound.
 */
package com.velsalin.library.camerax

import android.content.Context
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider

class PreviewFactory : CaseFactory<Preview> {

    override fun create(
        cameraProvider: ProcessCameraProvider,
        surfaceProvider: Preview.SurfaceProvider,
        lensFacing: LensFacing,
        context: Context,
        rotation: Int
    ): Preview = Preview.Builder()
        .setTargetRotation(rotation)
        .build()
        .also { it.setSurfaceProvider(surfaceProvider) }
}
