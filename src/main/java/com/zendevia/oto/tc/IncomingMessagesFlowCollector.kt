/*
 * Passes IncomingMessages events on to the wrapped collector and suspends until it accepts them;
 * it drops every other event.
 */
package com.zendevia.oto.tc

import kotlinx.coroutines.flow.FlowCollector

class IncomingMessagesFlowCollector(
    private val collector: FlowCollector<IMessage.Event.IncomingMessages>,
) : FlowCollector<IMessage.Event> {
    override suspend fun emit(value: IMessage.Event) {
        if (value is IMessage.Event.IncomingMessages) {
            collector.emit(value)
        }
    }
}
