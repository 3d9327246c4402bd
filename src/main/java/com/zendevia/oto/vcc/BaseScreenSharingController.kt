/*
 * Runs screen capture in place of the camera. Enabling turns the camera off and freezes it before
 * starting capture, while disabling stops capture and restores the camera's saved enabled and
 * freeze state. The saved values are taken only when capture starts, and each is cleared to null
 * once it has been restored.
 */
package com.zendevia.oto.vcc

internal abstract class BaseScreenSharingController(
    private val cameraController: CameraController,
): ScreenSharingController() {

    private var cameraEnabled: Boolean? = cameraController.isEnabled
    private var cameraFreeze: Boolean? = cameraController.freeze

    protected abstract suspend fun startScreenCapture(): Boolean

    protected abstract suspend fun stopScreenCapture(): Boolean

    final override suspend fun performEnabled(enabled: Boolean): Boolean {
        // Asking for the current state returns false, so Controller leaves enabledFlow as it is.
        if (enabled == isEnabled) {
            return false
        }

        if (!enabled) {
            val stopped = stopScreenCapture()
            val enabledBackup = cameraEnabled
            if (enabledBackup != null) {
                val freeze = cameraController.freeze
                // The camera is unfrozen first because performAndUpdate rejects setEnabled while
                // freeze is true.
                cameraController.freeze = false
                cameraController.setEnabled(enabledBackup)
                cameraEnabled = null
                cameraController.freeze = freeze
            }
            cameraFreeze?.let {
                cameraController.freeze = it
                cameraFreeze = null
            }
            return stopped
        }
        else {
            val cameraEnabled = cameraController.isEnabled
            val cameraFreeze = cameraController.freeze

            cameraController.freeze = false

            if (cameraEnabled) {
                val disabled = cameraController.setEnabled(false)
                if (!disabled) {
                    cameraController.freeze = cameraFreeze
                    return false
                }
            }

            // Keep the camera locked while the screen is being captured
            cameraController.freeze = true
            return startScreenCapture().also {
                if (it) {
                    this.cameraFreeze = cameraFreeze
                    this.cameraEnabled = cameraEnabled
                }
                else {
                    // Capture failed, so unfreeze the camera, return it to its earlier enabled
                    // state, then put back its old freeze value.
                    cameraController.freeze = false
                    cameraController.setEnabled(cameraEnabled)
                    cameraController.freeze = cameraFreeze
                }
            }
        }
    }
}
