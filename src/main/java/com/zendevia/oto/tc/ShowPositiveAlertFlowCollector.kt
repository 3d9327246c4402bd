/*
 * Forwards only ShowPositiveAlert events to the wrapped collector and suspends while it handles
 * them; it ignores every other event.
 */
package com.zendevia.oto.tc

import kotlinx.coroutines.flow.FlowCollector

class ShowPositiveAlertFlowCollector(
    private val collector: FlowCollector<IMessage.Event.ShowPositiveAlert>,
) : FlowCollector<IMessage.Event> {
    override suspend fun emit(value: IMessage.Event) {
        if (value is IMessage.Event.ShowPositiveAlert) {
            collector.emit(value)
        }
    }
}
