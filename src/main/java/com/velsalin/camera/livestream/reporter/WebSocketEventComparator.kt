/*
 * Counts two event maps as equal when their event values, read through LivePixelReporter's scope,
 * match.
 */
package com.velsalin.camera.livestream.reporter

internal object WebSocketEventComparator : (Map<String, Any>, Map<String, Any>) -> Boolean {
    override fun invoke(old: Map<String, Any>, new: Map<String, Any>): Boolean =
        with(LivePixelReporter) { old.event == new.event }
}
