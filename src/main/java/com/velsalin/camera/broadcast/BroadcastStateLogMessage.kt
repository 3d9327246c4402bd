/*
 * Builds a log line from the new broadcast state's string form, when invoked.
 */
package com.velsalin.camera.broadcast

import com.velsalin.broadcast.core.BroadcastState

internal class BroadcastStateLogMessage(private val state: BroadcastState) : () -> CharSequence {
    override fun invoke(): CharSequence = "broadcast state changed: $state"
}
