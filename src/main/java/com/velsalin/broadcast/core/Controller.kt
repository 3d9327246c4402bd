package com.velsalin.broadcast.core

import com.velsalin.library.camera.util.logger.Logger

/**
 * Controller is a base class.
 * The purpose of its subclasses is to be able to control the relevant functions of the device.
 *
 * 1, we can turn the controller on and off.
 */
abstract class Controller : Releasable {

    protected val logger: Logger by lazy {
        Logger.getLogger(this)
    }

    /**
     * performEnabled is passed as beforeChange and listener notification as afterChange, so
     * subclasses never notify listeners themselves.
     */
    var enabled: Boolean by ObservableStateProperty(
        false, javaClass.simpleName,
        beforeChange = { newValue -> performEnabled(newValue) },
        afterChange = { newValue -> notifyEnabledChanged(newValue) }
    )

    /**
     * Listeners notified when [enabled] changes.
     */
    private val listeners = mutableSetOf<OnEnabledChangeListener>()

    /**
     * sub class need be implement this method.
     */
    protected abstract fun performEnabled(enabled: Boolean): Boolean

    /**
     * Called after [enabled] has changed.
     */
    private fun notifyEnabledChanged(value: Boolean) {
        listeners.forEach { listener ->
            listener.onEnabledChanged(value)
        }
    }

    fun toggle() {
        enabled = !enabled
    }

    /**
     * Listeners are kept in a set, so adding the same listener twice registers it once; they are
     * notified in the order added.
     */
    fun addOnEnabledChangeListener(listener: OnEnabledChangeListener) {
        listeners.add(listener)
    }

    fun removeOnEnabledChangeListener(listener: OnEnabledChangeListener) {
        listeners.remove(listener)
    }

    fun interface OnEnabledChangeListener {
        fun onEnabledChanged(enabled: Boolean)
    }

    /**
     * Disabled before the listeners are cleared, so they are still registered for any
     * enabled-change notification.
     */
    override fun release() {
        enabled = false
        listeners.clear()
    }
}
