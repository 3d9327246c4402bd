/*
 * Maps an upstream of foreground/background Booleans into LivePixelReporter.LiveEvents by
 * collecting it through ForegroundSwitchCollector, which needs the reporter to build each event.
 */
package com.velsalin.camera.livestream.reporter

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ForegroundSwitchFlow(private val upstream: Flow<Boolean>, private val reporter: LivePixelReporter)
    : Flow<LivePixelReporter.LiveEvent> {
    override suspend fun collect(collector: FlowCollector<LivePixelReporter.LiveEvent>) {
        upstream.collect(ForegroundSwitchCollector<Boolean>(collector, reporter))
    }
}
