/*
 * Wraps a downstream collector and forwards a socket message only when its event is
 * highlight_entity and the view model reports multi-highlight off, silently dropping every other
 * message. The flag is read again for each message, so a toggle applies from the next emission.
 */
package com.velsalin.camera.pinnable

import com.velsalin.library.camera.framework.chat.model.SocketMessage

import kotlinx.coroutines.flow.FlowCollector

class HighlightEntityFilterCollector(
    private val downstream: FlowCollector<SocketMessage>,
    private val model: PinnableViewModel
) : FlowCollector<SocketMessage> {
    // Only single-highlight mode forwards highlight events.
    override suspend fun emit(value: SocketMessage) {
        if (value.event == "highlight_entity" && !model.isMultiHighlightEnabled) {
            downstream.emit(value)
        }
    }
}
