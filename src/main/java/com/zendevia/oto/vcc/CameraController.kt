package com.zendevia.oto.vcc

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Controller for the camera.
 * The state of the Camera that is currently in use can be observed by either [enabledFlow]
 * or the observable [lensFacingFlow] property.
 *
 * Access to Camera is managed with [availableFlow].
 *
 * While it is false, the [setEnabled] and [flipLensFacing] calls are **discarded and ignored**, and
 * immediately return false without any internal processing and without modifying the [enabledFlow].
 */
abstract class CameraController: DeviceController() {

    /**
     * Starts as FRONT and changes only after a successful performLensFacing.
     */
    private val _lensFacingFlow: MutableStateFlow<LensFacing> = MutableStateFlow(LensFacing.FRONT)

    /**
     * Save the current [LensFacing] with a StateFlow.
     */
    val lensFacingFlow: StateFlow<LensFacing> = _lensFacingFlow.asStateFlow()

    /**
     * Retrieve the currently applied [LensFacing].
     */
    val lensFacing: LensFacing get() = lensFacingFlow.value

    /**
     * Returning false or throwing leaves lensFacingFlow unchanged.
     */
    protected abstract suspend fun performLensFacing(facing: LensFacing): Boolean

    /**
     * Set Camera to [facing]. Returns the result of setting camera state(facing).
     *
     * This call will be ignored and return false if the controller is frozen or [availableFlow]`=false`.
     */
    suspend fun setLensFacing(facing: LensFacing): Boolean {
        // lensFacingFlow is updated only when performLensFacing returns true.
        return performAndUpdate(facing, _lensFacingFlow, ::performLensFacing)
    }

    /**
     * Flip the [LensFacing] between front-facing and rear-facing.
     * If the camera uses front-facing lens, flip it to be back-facing, and vice versa.
     *
     * This call will be ignored and return false if the controller is frozen or [availableFlow]`=false`.
     */
    suspend fun flipLensFacing(): Boolean {
        // The target comes from the last successfully applied facing. FRONT gives BACK, and any
        // other value gives FRONT.
        val facing = if (lensFacing == LensFacing.FRONT) LensFacing.BACK else LensFacing.FRONT
        return performAndUpdate(facing, _lensFacingFlow, ::performLensFacing)
    }
}
