/*
 * Passes only BroadcastState.STOPPED to the wrapped collector and ignores every other state.
 */
package com.velsalin.camera.livestream.reporter

import com.velsalin.broadcast.core.BroadcastState

import kotlinx.coroutines.flow.FlowCollector

class StoppedStateFilterCollector<T>(private val collector: FlowCollector<T>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Any T that is not a BroadcastState makes this cast throw.
        if (value as BroadcastState != BroadcastState.STOPPED) {
            return
        }
        collector.emit(value)
    }
}
