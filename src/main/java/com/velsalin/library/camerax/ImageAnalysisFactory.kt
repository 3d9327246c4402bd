/*
 * Builds the frame-analysis use case for a camera binding, turned to the given rotation. Only the
 * rotation argument is read here; the provider, surface, lens and context are ignored. Each call
 * returns a new ImageAnalysis.
 */
package com.velsalin.library.camerax

import android.content.Context
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider

class ImageAnalysisFactory : CaseFactory<ImageAnalysis> {

    override fun create(
        cameraProvider: ProcessCameraProvider,
        surfaceProvider: Preview.SurfaceProvider,
        lensFacing: LensFacing,
        context: Context,
        rotation: Int
    ): ImageAnalysis = ImageAnalysis.Builder()
        // Only the newest frame waits for the analyzer; older ones are dropped.
        .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
        .setTargetRotation(rotation)
        .build()
}
