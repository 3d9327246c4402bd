/*
 * Each collect call collects the source flow again through an IncomingMessagesFlowCollector, so
 * only IncomingMessages events reach the caller.
 */
package com.zendevia.oto.tc

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class IncomingMessagesFlow(private val flow: Flow<IMessage.Event>) : Flow<IMessage.Event.IncomingMessages> {
    override suspend fun collect(collector: FlowCollector<IMessage.Event.IncomingMessages>) {
        flow.collect(IncomingMessagesFlowCollector(collector))
    }
}
