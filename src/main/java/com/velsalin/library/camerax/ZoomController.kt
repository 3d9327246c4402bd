/*
 * Applies zoom to a camera fetched fresh from the provider lambda on each call, so it follows
 * whichever camera is currently bound and does nothing while there is none. Pinch gestures on an
 * attached view feed a scale detector that multiplies the current zoom ratio, while linearZoom and
 * ratioZoom set a value directly.
 */
package com.velsalin.library.camerax

import android.content.Context
import android.view.ScaleGestureDetector
import android.view.View

import androidx.camera.core.Camera

class ZoomController(private val context: Context, private val provider : () -> Camera?) {
    private val scaleDetector by lazy {
        ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
            override fun onScale(detector: ScaleGestureDetector): Boolean {
                val camera = getCamera() ?: return false
                val info = camera.cameraInfo.zoomState.value ?: return false
                val currentZoomRatio: Float = info.zoomRatio
                // Example: a ratio of 2.0 and a scale factor of 1.5 give 3.0, which is reduced to
                // maxZoomRatio when that is lower.
                val targetZoom = (currentZoomRatio * detector.scaleFactor).coerceIn(info.minZoomRatio, info.maxZoomRatio)
                camera.cameraControl.setZoomRatio(targetZoom)
                return true
            }
        })
    }

    internal fun getCamera() = provider()

    fun linearZoom(linearZoom: Float) {
        // Linear zoom maps 0 to the minimum ratio and 1 to the maximum; values outside that range
        // are clamped first.
        getCamera()?.cameraControl?.setLinearZoom(linearZoom.coerceIn(0f,1f))
    }

    fun zoomBy(detector: ScaleGestureDetector) {
        val camera = getCamera() ?: return
        val info = camera.cameraInfo.zoomState.value ?: return
        val currentZoomRatio: Float = info.zoomRatio
        val targetZoom = (currentZoomRatio * detector.scaleFactor).coerceIn(info.minZoomRatio, info.maxZoomRatio)
        camera.cameraControl.setZoomRatio(targetZoom)
    }

    fun ratioZoom(zoomRatio: Float) {
        val camera = getCamera() ?: return
        // Before the camera publishes a zoom state the ratio is passed on unclamped, and
        // runCatching drops any exception that setZoomRatio throws.
        val zoomRatioResolved = camera.cameraInfo.zoomState.value?.let {
            zoomRatio.coerceIn(it.minZoomRatio, it.maxZoomRatio)
        } ?: zoomRatio
        kotlin.runCatching {
            camera.cameraControl.setZoomRatio(zoomRatioResolved)
        }
    }

    fun attach(view : View) {
        // Replaces any existing touch listener on the view; the scale detector is created lazily
        // on the first touch event.
        view.setOnTouchListener { v, event ->
            scaleDetector.onTouchEvent(event)
        }
    }

    fun detach(view: View) {
        view.setOnTouchListener(null)
    }
}
