/*
 * Adapts a flow of MessagesPayload values into IncomingMessages events, passing each payload's
 * messages on to the wrapped collector.
 */
package com.zendevia.oto.tc

import com.zendevia.oto.agent.internal.entity.MessagesPayload

import kotlinx.coroutines.flow.FlowCollector

class IncomingMessagesCollector(
    private val collector: FlowCollector<IMessage.Event.IncomingMessages>,
) : FlowCollector<MessagesPayload> {
    override suspend fun emit(value: MessagesPayload) {
        // Suspends until the wrapped collector has handled the event.
        collector.emit(IMessage.Event.IncomingMessages(value.messages))
    }
}
