/*
 * Holds the picture-in-picture flag as a read-only StateFlow that starts at false; updatePiPMode
 * is the only writer, and collectors see the latest value.
 */
package com.zendevia.oto.vc.internal

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

internal class PiPManager {
    private val _pipState = MutableStateFlow(false)
    val pipState: StateFlow<Boolean> = _pipState.asStateFlow()

    fun updatePiPMode(isInPiPMode: Boolean) {
        _pipState.value = isInPiPMode
    }
}
