/*
 * Guards video call state changes: updateState writes a new state only when the current state's
 * canUpdate accepts it, and it returns whether the change was applied.
 */
package com.zendevia.oto.vc.internal

import com.zendevia.oto.vc.VideoCallState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

internal class StateManager {
    private val _state = MutableStateFlow<VideoCallState>(VideoCallState.IDLE)
    val state: StateFlow<VideoCallState> = _state.asStateFlow()

    fun updateState(newState: VideoCallState): Boolean {
        val isUpdated = state.value.canUpdate(newState)
        if (isUpdated) {
            _state.value = newState
        }
        return isUpdated
    }
}
