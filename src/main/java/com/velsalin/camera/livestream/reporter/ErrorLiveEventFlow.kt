/*
 * Maps an error stream to reporter LiveEvents by wrapping each caller in an
 * ErrorLiveEventCollector, so the upstream must carry only BroadcastEvent.Error values, for
 * example from ErrorEventFlow.
 */
package com.velsalin.camera.livestream.reporter

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ErrorLiveEventFlow(private val upstream: Flow<Any>,
                         private val reporter: LivePixelReporter
) : Flow<LivePixelReporter.LiveEvent> {

    override suspend fun collect(collector: FlowCollector<LivePixelReporter.LiveEvent>) {
        upstream.collect(ErrorLiveEventCollector(collector, reporter))
    }
}
