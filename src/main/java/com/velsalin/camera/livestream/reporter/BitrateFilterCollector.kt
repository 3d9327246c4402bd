/*
 * Passes on only Stats values whose bitrate is above zero to the wrapped collector.
 */
package com.velsalin.camera.livestream.reporter

import com.velsalin.broadcast.core.Stats

import kotlinx.coroutines.flow.FlowCollector

class BitrateFilterCollector<T>(private val collector: FlowCollector<T>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Any T that is not Stats makes this cast throw.
        if ((value as Stats).bitrate <= 0) {
            return
        }
        collector.emit(value)
    }
}
