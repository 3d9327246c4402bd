/*
 * Forwards only AttachmentTooLarge events to the wrapped collector and suspends until it takes
 * them; it drops every other event.
 */
package com.zendevia.oto.tc

import kotlinx.coroutines.flow.FlowCollector

class AttachmentTooLargeFlowCollector(
    private val collector: FlowCollector<IMessage.Event.AttachmentTooLarge>,
) : FlowCollector<IMessage.Event> {
    override suspend fun emit(value: IMessage.Event) {
        if (value is IMessage.Event.AttachmentTooLarge) {
            collector.emit(value)
        }
    }
}
