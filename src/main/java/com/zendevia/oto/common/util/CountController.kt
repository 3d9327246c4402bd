/*
 * Holds a count state in a MutableStateFlow and exposes it read-only; each of the three methods
 * sets one fixed CountState, starting from Counting.
 */
package com.zendevia.oto.common.util

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class CountController {
    private val _state = MutableStateFlow(CountState.Counting)
    val state: StateFlow<CountState> = _state.asStateFlow()

    fun counting() {
        _state.value = CountState.Counting
    }

    fun pause() {
        _state.value = CountState.Paused
    }

    fun reset() {
        _state.value = CountState.Reset
    }
}
