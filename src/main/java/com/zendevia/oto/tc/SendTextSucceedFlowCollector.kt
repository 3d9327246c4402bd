/*
 * Passes SendTextSucceed events on to the wrapped collector and suspends until it accepts them; it
 * drops every other event.
 */
package com.zendevia.oto.tc

import kotlinx.coroutines.flow.FlowCollector

class SendTextSucceedFlowCollector(
    private val collector: FlowCollector<IMessage.Event.SendTextSucceed>,
) : FlowCollector<IMessage.Event> {
    override suspend fun emit(value: IMessage.Event) {
        if (value is IMessage.Event.SendTextSucceed) {
            collector.emit(value)
        }
    }
}
