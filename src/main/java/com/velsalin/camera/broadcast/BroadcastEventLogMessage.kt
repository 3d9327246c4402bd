/*
 * Builds a log line from the event's string form, formatted only when invoked.
 */
package com.velsalin.camera.broadcast

import com.velsalin.broadcast.core.BroadcastEvent

internal class BroadcastEventLogMessage(private val event: BroadcastEvent) : () -> CharSequence {
    override fun invoke(): CharSequence = "received new broadcast event: $event"
}
