/*
 * Turns each error event into an "sdk_error" LiveEvent that carries the error code as text and the
 * message; the event is built through the reporter instance because LiveEvent is an inner class.
 */
package com.velsalin.camera.livestream.reporter

import com.velsalin.broadcast.core.BroadcastEvent
import kotlinx.coroutines.flow.FlowCollector

class ErrorLiveEventCollector(private val collector: FlowCollector<LivePixelReporter.LiveEvent>,
                              private val reporter: LivePixelReporter
) : FlowCollector<Any> {

    override suspend fun emit(value: Any) {
        // Expects an already filtered upstream, such as ErrorEventFlow; any other value makes this
        // cast throw ClassCastException, and that aborts the collect.
        val e = value as BroadcastEvent.Error
        val liveEvent = reporter.LiveEvent("sdk_error", mapOf(
            "error_code" to e.code.toString(),
            "error_message" to e.message)
        )
        collector.emit(liveEvent)
    }

}
