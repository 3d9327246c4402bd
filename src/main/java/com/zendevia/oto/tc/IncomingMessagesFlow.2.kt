package com.zendevia.oto.tc

import com.zendevia.oto.agent.internal.entity.MessagesPayload

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class IncomingMessagesFlow(
    private val source: Flow<MessagesPayload>,
) : Flow<IMessage.Event.IncomingMessages> {
    override suspend fun collect(collector: FlowCollector<IMessage.Event.IncomingMessages>) {
        // Each collect call collects source again; nothing is cached or shared between collectors.
        source.collect(IncomingMessagesCollector(collector))
    }
}
