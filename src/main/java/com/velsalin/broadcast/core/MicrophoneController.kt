/*
 * Adds volume monitoring on top of the base enable switch. A second observable flag,
 * monitorVolumeEnabled, runs performMonitorVolumeEnabled before the change and notifies its own
 * listeners after it. Raw levels enter through dispatchVolume, are clamped to the given range,
 * scaled to a 0..100 percent and handed to each volume listener, either called directly or posted
 * to its Handler.
 */
package com.velsalin.broadcast.core

import android.os.Handler
import java.util.LinkedList

/**
 * Microphone controller definition.
 *
 */
abstract class MicrophoneController : DeviceController() {

    fun interface OnVolumeChangeListener {
        fun onVolumeChanged(level: Int)
    }

    fun interface OnMonitorVolumeEnabledChangeListener {
        fun onMonitorVolumeEnabledChanged(enabled: Boolean)
    }

    var monitorVolumeEnabled: Boolean by ObservableStateProperty(
        false, "MicrophoneController",
        {
            performMonitorVolumeEnabled(it)
        },
        { newEnabled ->
            notifyOnMonitorVolumeEnabledChanged(newEnabled)
        }
    )

    /**
     * Launch monitor volume of confirmation.
     */
    protected abstract fun performMonitorVolumeEnabled(enabled: Boolean): Boolean

    internal fun dispatchVolume(value: Int, min: Int, max: Int) {
        // Levels are dropped silently unless both the controller and monitoring are enabled, so
        // the range check only runs then.
        if (enabled && monitorVolumeEnabled) {
            require(min < max) { "The min must less than max(min=$min, max=$max)." }
            val realVolume = value.coerceAtLeast(min).coerceAtMost(max)
            // Long math keeps (value - min) * 100 from overflowing Int; for example, value 30 in
            // the range 0..60 gives 30 * 100 / 60 = 50.
            val volumePercent = ((realVolume.toLong() - min) * 100 / (max.toLong() - min)).toInt()
            notifyVolumeLevelChanged(volumePercent)
        }
    }

    private fun notifyVolumeLevelChanged(percent: Int) {
        if (volumeListeners.isEmpty()) return
        // The percent is taken against the range; it is clamped to 0..100 here.
        val realVolume = percent.coerceAtLeast(VOLUME_MIN).coerceAtMost(VOLUME_MAX)
        volumeListeners.forEach { (listener, handler) ->
            if (handler == null) {
                listener.onVolumeChanged(realVolume)
            } else {
                handler.post {
                    listener.onVolumeChanged(realVolume)
                }
            }
        }
    }

    /**
     * Maps each listener to an optional Handler; adding the same listener again replaces its
     * handler, and insertion order sets the call order.
     */
    private val volumeListeners = LinkedHashMap<OnVolumeChangeListener, Handler?>()

    fun addOnVolumeChangeListener(listener: OnVolumeChangeListener, handler: Handler? = null) {
        volumeListeners[listener] = handler
    }

    fun removeOnVolumeChangeListener(listener: OnVolumeChangeListener) {
        volumeListeners.remove(listener)
    }

    private val monitorVolumeEnabledListeners = LinkedList<OnMonitorVolumeEnabledChangeListener>()

    fun addOnMonitorVolumeEnabledChangeListener(listener: OnMonitorVolumeEnabledChangeListener) {
        monitorVolumeEnabledListeners.add(listener)
    }

    fun removeOnMonitorVolumeEnabledChangeListener(listener: OnMonitorVolumeEnabledChangeListener) {
        monitorVolumeEnabledListeners.remove(listener)
    }

    private fun notifyOnMonitorVolumeEnabledChanged(enabled: Boolean) {
        monitorVolumeEnabledListeners.forEach { listener ->
            listener.onMonitorVolumeEnabledChanged(enabled)
        }
    }

    override fun release() {
        // Monitoring is switched off first, which notifies its listeners, and then volume
        // listeners are dropped before super.release disables the controller.
        monitorVolumeEnabled = false
        volumeListeners.clear()
        super.release()
    }
}

private const val VOLUME_MAX = 100
private const val VOLUME_MIN = 0
