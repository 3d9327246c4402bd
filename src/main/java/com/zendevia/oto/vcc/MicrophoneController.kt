/*
 * Tracks whether monitor volume is on and publishes a 0..100 volume level, each as a read-only
 * StateFlow over a private MutableStateFlow. Toggling monitoring goes through performAndUpdate
 * with the subclass hook performMonitorVolumeEnabled. dispatchVolume feeds raw levels in, but only
 * while the controller is enabled and monitoring is on.
 */
package com.zendevia.oto.vcc

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

private const val VOLUME_MAX = 100
private const val VOLUME_MIN = 0

abstract class MicrophoneController : DeviceController() {

    private val _monitorVolumeEnabledFlow = MutableStateFlow(false)
    val monitorVolumeEnabledFlow = _monitorVolumeEnabledFlow.asStateFlow()

    val isMonitorVolumeEnabled: Boolean
        get() = monitorVolumeEnabledFlow.value

    suspend fun setMonitorVolumeEnabled(enabled: Boolean) {
        performAndUpdate(enabled, _monitorVolumeEnabledFlow, ::performMonitorVolumeEnabled)
    }

    protected abstract suspend fun performMonitorVolumeEnabled(enabled: Boolean): Boolean

    private val _volumeFlow = MutableStateFlow(0)
    val volumeFlow = _volumeFlow.asStateFlow()

    internal fun dispatchVolume(value: Int, min: Int, max: Int) {
        // Returns before the range check, so a bad min/max only throws while enabled and
        // monitoring; otherwise volumeFlow keeps its last value (initially 0).
        if (!isEnabled || !isMonitorVolumeEnabled) return
        require(min < max) { "The min must less than max(min=$min, max=$max)" }
        // Scales over min..max: value 50 with range 0..200 gives (50-0)*100/(200-0) = 25, then
        // clamped to 0..100.
        _volumeFlow.value = (((value.coerceIn(min, max) - min) * VOLUME_MAX / (max - min)).coerceIn(VOLUME_MIN, VOLUME_MAX))
    }
}
