package com.velsalin.library.camerax

import android.content.Context
import androidx.camera.core.Preview
import androidx.camera.core.UseCase
import androidx.camera.lifecycle.ProcessCameraProvider

/**
 * Builds the use case of one CameraCase; null leaves the case out of the binding.
 */
interface CaseFactory<out U : UseCase> {

    fun create(
        cameraProvider: ProcessCameraProvider,
        surfaceProvider: Preview.SurfaceProvider,
        lensFacing: LensFacing,
        context: Context,
        rotation: Int
    ): U?
}
