package com.zendevia.oto.vcc

import com.zendevia.oto.common.util.Logger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The base class for video communication controls.
 */
abstract class Controller internal constructor(): Releasable {

    private val logger by lazy { Logger.getLogger("Controller") }

    /**
     * Starts disabled and changes only through performAndUpdate after a successful performEnabled.
     */
    private val _enabledFlow: MutableStateFlow<Boolean> = MutableStateFlow(false)

    /**
     * Observable state for the enabling state.
     */
    val enabledFlow: StateFlow<Boolean> = _enabledFlow.asStateFlow()

    /**
     * Boolean value of [enabledFlow].`value`, whether the state is enabled or disabled.
     */
    val isEnabled: Boolean get() = enabledFlow.value

    /**
     * Observable state for the availability of the device.
     */
    open val availableFlow: StateFlow<Boolean> = MutableStateFlow(true).asStateFlow()

    /**
     * Boolean value of [availableFlow].`value`, whether allowed to set enable/disable or not.
     */
    val isAvailable: Boolean get() = availableFlow.value

    /**
     * Enable or disable the controller that have been set up.
     */
    suspend fun setEnabled(enabled: Boolean): Boolean {
        return performAndUpdate(enabled, _enabledFlow, ::performEnabled)
    }

    /**
     * Toggle the controller that have been set up.
     */
    suspend fun toggle(): Boolean {
        // The target is the negation of the last successfully applied state.
        return setEnabled(!isEnabled)
    }

    /**
     * @see setEnabled
     */
    protected abstract suspend fun performEnabled(enabled: Boolean): Boolean

    /**
     * Return the result of performing an operation and updating the observable state.
     */
    protected suspend fun <T> performAndUpdate(
        value: T,
        valueState: MutableStateFlow<T>,
        update: suspend (T) -> Boolean
    ): Boolean {
        return try {
            // When frozen or unavailable, update is never called and the state stays as it is.
            when (freeze || !isAvailable) {
                true -> false
                false -> {
                    val result = update(value)
                    if (result) {
                        // The observable state is written only after update reports success.
                        valueState.value = value
                    }
                    result
                }
            }.also {
                // This warns on every false result, including calls discarded by freeze or
                // availability.
                if (!it) {
                    logger.w { "$this performAndUpdate failed(isFreeze=$freeze): value=$value, call=$update" }
                }
            }
        } catch (throwable: Throwable) {
            // Any throwable from update is logged and reported as false, and valueState is left
            // untouched.
            logger.e(throwable) { "$this performAndUpdate error(isFreeze=$freeze): value=$value, call=$update" }
            false
        }
    }

    /**
     * Checked by performAndUpdate before availability. While true, every setEnabled and lens call
     * returns false.
     */
    internal var freeze: Boolean = false

    override fun release() {}
}
