/*
 * Passes SendTextFailed events on to the wrapped collector and suspends until it accepts them; it
 * drops every other event.
 */
package com.zendevia.oto.tc

import kotlinx.coroutines.flow.FlowCollector

class SendTextFailedFlowCollector(
    private val collector: FlowCollector<IMessage.Event.SendTextFailed>,
) : FlowCollector<IMessage.Event> {
    override suspend fun emit(value: IMessage.Event) {
        if (value is IMessage.Event.SendTextFailed) {
            collector.emit(value)
        }
    }
}
