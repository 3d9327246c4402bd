/*
 * Builds a CameraX VideoCapture use case whose Recorder picks the best video quality that the
 * requested lens supports. On each call, create first fills a per-lens CameraInfo cache from the
 * camera provider. It then looks up the requested lens and derives an ordered quality list from
 * that camera's supported qualities. When no camera with that facing exists, create returns null
 * instead of a use case.
 */
package com.velsalin.library.camerax

import android.content.Context
import android.hardware.camera2.CameraCharacteristics

import androidx.camera.camera2.interop.Camera2CameraInfo
import androidx.camera.core.CameraInfo
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.video.FallbackStrategy
import androidx.camera.video.Quality
import androidx.camera.video.QualitySelector
import androidx.camera.video.Recorder
import androidx.camera.video.VideoCapture

import java.util.concurrent.Executor

class VideoCaptureFactory(private val executor: Executor) :
    CaseFactory<VideoCapture<Recorder>> {
    /**
     * Preferred qualities from highest to lowest; filtering against a camera's supported qualities
     * keeps this order.
     */
    private val qualities = listOf(
        Quality.FHD,
        Quality.HD,
        Quality.SD
    )
    private var cameraInfo: MutableMap<LensFacing, CameraInfo> = mutableMapOf()

    override fun create(
        cameraProvider: ProcessCameraProvider,
        surfaceProvider: Preview.SurfaceProvider,
        lensFacing: LensFacing,
        context: Context,
        rotation: Int
    ): VideoCapture<Recorder>? {
        getAvailableCameraInfo(cameraProvider)

        val qualitySelector = getQualitySelector(lensFacing) ?: return null

        val recorder = Recorder.Builder()
            .setQualitySelector(qualitySelector)
            .setExecutor(executor)
            .build()

        return VideoCapture.withOutput(recorder)
    }

    /**
     * Get cameras info from provider
     */
    private fun getAvailableCameraInfo(provider: ProcessCameraProvider) {
        // The cache is filled only while it is empty, so cameras that appear after the first fill
        // are never picked up.
        if (cameraInfo.isEmpty()) {
            provider.availableCameraInfos.forEach { info ->
                val id = mapLensFacing(
                    Camera2CameraInfo.from(info)
                        .getCameraCharacteristic(CameraCharacteristics.LENS_FACING)
                )
                // Cameras whose facing maps to null are left out and cannot be selected. If two
                // cameras share a facing, the later one in the provider's list overwrites the
                // earlier.
                id?.let { cameraInfo[id] = info }
            }
        }
    }

    /**
     * Maps the Camera2 lens facing metadata to our LensFacing
     */
    private fun mapLensFacing(cameraMetadata: Int?): LensFacing? {
        return if (cameraMetadata == CameraCharacteristics.LENS_FACING_BACK) {
            LensFacing.BACK
        } else if (cameraMetadata == CameraCharacteristics.LENS_FACING_FRONT) {
            LensFacing.FRONT
        } else null
    }

    /**
     * Returns the quality selector for cameraInfo instance.
     */
    private fun getQualitySelector(lensFacing: LensFacing): QualitySelector? {
        val info = cameraInfo[lensFacing] ?: return null
        val supportedQualities = QualitySelector.getSupportedQualities(info)

        // Example: a camera that supports HD and SD gives [HD, SD], with FHD dropped.
        val validQualities = qualities.filter { supportedQualities.contains(it) }.toList()

        // If the camera reports none of the three, the full list is passed anyway. The fallback
        // strategy then picks the nearest quality below SD, or one above it when none is lower.
        return QualitySelector.fromOrderedList(
            validQualities.ifEmpty { qualities },
            FallbackStrategy.lowerQualityOrHigherThan(Quality.SD)
        )
    }
}
