/*
 * Broadcast client whose video comes from a BeautyCamera instead of a device camera.
 * initCameraDevice creates an image input source, gives its surface to the camera and binds it to
 * the mixer's camera slot. The two controllers then drive the camera for lens, on/off and filter
 * state through the shared cameraDevice and preview fields.
 */
package com.velsalin.broadcast.basic

import android.app.Application

import androidx.lifecycle.LifecycleOwner

import com.amazonaws.ivs.broadcast.BroadcastConfiguration
import com.amazonaws.ivs.broadcast.BroadcastSession
import com.amazonaws.ivs.broadcast.Device
import com.amazonaws.ivs.broadcast.ImagePreviewView
import com.velsalin.broadcast.core.BeautyController
import com.velsalin.broadcast.core.BroadcastConfig
import com.velsalin.broadcast.core.CameraController
import com.velsalin.broadcast.core.ConfigProvider
import com.velsalin.broadcast.core.ImageLocation
import com.velsalin.broadcast.core.LensFacing
import com.velsalin.broadcast.core.hasLensFacingCamera

import java.io.IOException

class BeautyCameraBroadcastClient(
    context: Application, provider: ConfigProvider,
    private val camera: BeautyCamera
) : BasicBroadcastClient(context, provider) {

    /**
     * Set only in initCameraDevice; while null, enabling or disabling the camera returns false.
     */
    private var cameraDevice: Device? = null
    private var preview: ImagePreviewView? = null

    override val cameraController: CameraController = object : CameraController() {

        override fun performLensFacing(facing: LensFacing) = if (
            !isCameraFrozen && enabled && session != null &&
            context.hasLensFacingCamera(facing)
        ) {
            // A front lens gets a mirrored preview; the camera is reopened with the new facing
            // while the mixer binding stays as it is.
            preview?.mirrored = (facing == LensFacing.FRONT)
            camera.openCamera(facing)
        } else false

        // Checks run in order, so a frozen camera fails before session or device are checked.
        // Enable returns true only after openCamera, the bind to the camera slot and a new preview
        // all succeed; disable closes the camera, unbinds and clears the preview.
        override fun performEnabled(enabled: Boolean): Boolean = when {
            isCameraFrozen -> false
            session == null -> false
            cameraDevice == null -> false
            enabled -> if (!camera.openCamera(lensFacing)) false else session?.let {
                if (!it.mixer.bind(cameraDevice, "camera")) false else {
                    preview = it.getPreviewView(BroadcastConfiguration.AspectMode.FILL).also { view ->
                        view.mirrored = (lensFacing == LensFacing.FRONT)
                        displayVideoPreview(view)
                    }
                    true
                }
            } ?: false
            else -> if (!camera.closeCamera()) false else session?.let {
                if (!it.mixer.unbind(cameraDevice)) false else {
                    displayVideoPreview(null)
                    true
                }
            } ?: false
        }

        // Closes the camera before the base release runs; the result is ignored.
        override fun release() {
            camera.closeCamera()
            super.release()
        }
    }

    /**
     * Filter support is always reported because the BeautyCamera applies the filter; toggling it
     * needs only a session.
     */
    override val beautyController: BeautyController = object : BeautyController() {
        override val isSupported: Boolean
            get() = true

        override fun performEnabled(enabled: Boolean): Boolean = when {
            session == null -> false
            else -> camera.setBeautyEnabled(enabled)
        }

        override fun release() {
            camera.setBeautyEnabled(false)
            super.release()
        }
    }

    override fun performRemoveImageOverlay(location: ImageLocation) {
        super.performRemoveImageOverlay(location)
    }

    @Throws(IOException::class)
    override fun performRelease() {
        // The camera is released before the base client tears down the session.
        camera.release()
        super.performRelease()
    }

    @Throws(IOException::class)
    override fun initCameraDevice(
        session: BroadcastSession, config: BroadcastConfig, owner: LifecycleOwner,
        availableDescriptors: List<Device.Descriptor>
    ) {

        // An IOException from prepare propagates before cameraDevice is assigned, although
        // cameraDescriptor is already set.
        cameraDevice = session.createImageInputSource().also {
            cameraDescriptor = it.descriptor
            camera.prepare(config, owner, it.inputSurface)
        }

        cameraDevice?.let {
            // A failed bind is only logged; no preview is created and initialization goes on.
            if (session.mixer.bind(it, "camera")) {
                preview = session.getPreviewView(BroadcastConfiguration.AspectMode.FILL).also { p ->
                    displayVideoPreview(p)
                }
            } else logger.w { "Couldn't bind to slot: camera" }
        }
    }
}
