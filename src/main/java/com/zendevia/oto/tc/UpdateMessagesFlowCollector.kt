/*
 * Passes UpdateMessages events on to the wrapped collector and suspends until it accepts them; it
 * drops every other event.
 */
package com.zendevia.oto.tc

import kotlinx.coroutines.flow.FlowCollector

class UpdateMessagesFlowCollector(
    private val collector: FlowCollector<IMessage.Event.UpdateMessages>,
) : FlowCollector<IMessage.Event> {
    override suspend fun emit(value: IMessage.Event) {
        if (value is IMessage.Event.UpdateMessages) {
            collector.emit(value)
        }
    }
}
