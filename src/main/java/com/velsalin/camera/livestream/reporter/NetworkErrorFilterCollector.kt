/*
 * Forwards BroadcastEvent.Error values to the wrapped collector, except those whose code equals
 * CODE_CONNECTION_FAILED, which are dropped.
 */
package com.velsalin.camera.livestream.reporter

import com.velsalin.broadcast.core.BroadcastEvent

import kotlinx.coroutines.flow.FlowCollector

class NetworkErrorFilterCollector<T>(private val collector: FlowCollector<T>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Values that are not BroadcastEvent.Error make this cast throw.
        if ((value as BroadcastEvent.Error).code == BroadcastEvent.Error.CODE_CONNECTION_FAILED) {
            return
        }
        collector.emit(value)
    }
}
