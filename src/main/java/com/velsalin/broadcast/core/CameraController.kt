/*
 * Abstract camera controller that keeps the current lens facing and tells registered listeners
 * about it. Assigning lensFacing goes through ObservableStateProperty, which is given
 * performLensFacing, where subclasses apply the facing, and notifyLensFacingChanged, which calls
 * each listener.
 */
package com.velsalin.broadcast.core

/**
 * Performs any operation related to camera.
 */
@Suppress("unused")
abstract class CameraController : DeviceController() {

    /**
     * Lens facing config.
     */
    var lensFacing: LensFacing by ObservableStateProperty(LensFacing.FRONT, "CameraController",
        ::performLensFacing, ::notifyLensFacingChanged
    )

    /**
     * Any facing other than FRONT becomes FRONT.
     */
    fun flipLensFacing() {
        lensFacing = if (lensFacing == LensFacing.FRONT) LensFacing.BACK else LensFacing.FRONT
    }

    fun interface OnLensFacingChangeListener {
        fun onLensFacingChanged(facing: LensFacing)
    }

    /**
     * A set, so adding the same listener object twice registers it once.
     */
    private val facingListener = mutableSetOf<OnLensFacingChangeListener>()

    fun addOnLensFacingChangeListener(listener: OnLensFacingChangeListener) {
        facingListener.add(listener)
    }

    fun removeOnLensFacingChangeListener(listener: OnLensFacingChangeListener) {
        facingListener.remove(listener)
    }

    private fun notifyLensFacingChanged(facing: LensFacing) {
        facingListener.forEach { it.onLensFacingChanged(facing) }
    }

    protected abstract fun performLensFacing(facing: LensFacing): Boolean
}
