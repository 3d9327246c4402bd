/*
 * Forwards only PendingAttachmentMessage events to the wrapped collector and suspends while it
 * handles them; it ignores every other event.
 */
package com.zendevia.oto.tc

import kotlinx.coroutines.flow.FlowCollector

class PendingAttachmentMessageFlowCollector(
    private val collector: FlowCollector<IMessage.Event.PendingAttachmentMessage>,
) : FlowCollector<IMessage.Event> {
    override suspend fun emit(value: IMessage.Event) {
        if (value is IMessage.Event.PendingAttachmentMessage) {
            collector.emit(value)
        }
    }
}
