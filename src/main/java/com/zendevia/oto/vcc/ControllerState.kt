/*
 * Mutable snapshot of camera, lens, microphone, monitor and beauty-filter settings for
 * onSaveControllerState.
 */
package com.zendevia.oto.vcc

data class ControllerState(
    var cameraEnabled: Boolean,
    var cameraLensFacing: LensFacing,
    var microphoneEnabled: Boolean,
    var monitorVolumeEnabled: Boolean,
    var beautyFilterEnabled: Boolean,
)
