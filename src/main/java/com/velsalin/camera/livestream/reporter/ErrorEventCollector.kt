/*
 * Forwards only BroadcastEvent.Error values from an Any stream and silently drops all others;
 * ErrorEventFlow installs one around each downstream collector.
 */
package com.velsalin.camera.livestream.reporter

import com.velsalin.broadcast.core.BroadcastEvent
import kotlinx.coroutines.flow.FlowCollector

class ErrorEventCollector(private val collector: FlowCollector<Any>): FlowCollector<Any> {

    override suspend fun emit(value: Any) {
        if (value is BroadcastEvent.Error) {
            collector.emit(value)
        }
    }

}
