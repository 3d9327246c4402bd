/*
 * Passes only BroadcastState.STARTED to the wrapped collector and drops every other state.
 */
package com.velsalin.camera.livestream.reporter

import com.velsalin.broadcast.core.BroadcastState

import kotlinx.coroutines.flow.FlowCollector

class StartedStateFilterCollector<T>(private val collector: FlowCollector<T>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Any T that is not a BroadcastState makes this cast throw.
        if (value as BroadcastState != BroadcastState.STARTED) {
            return
        }
        collector.emit(value)
    }
}
