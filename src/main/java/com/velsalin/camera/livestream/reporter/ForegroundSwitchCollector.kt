/*
 * Turns Boolean foreground flags into LiveEvents for the wrapped collector. True becomes
 * app_foreground and false becomes app_background, each with empty params.
 */
package com.velsalin.camera.livestream.reporter

import kotlinx.coroutines.flow.FlowCollector

class ForegroundSwitchCollector<T>(
    private val collector: FlowCollector<LivePixelReporter.LiveEvent>,
    private val reporter: LivePixelReporter
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val eventType = if (value as Boolean) {
            "app_foreground"
        } else {
            "app_background"
        }
        // LiveEvent is built through the reporter instance because it is an inner class of
        // LivePixelReporter.
        collector.emit(reporter.LiveEvent(eventType, emptyMap()))
    }
}
