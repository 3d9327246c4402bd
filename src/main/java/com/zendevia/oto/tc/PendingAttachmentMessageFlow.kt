/*
 * Each collect call collects the source flow again through a
 * PendingAttachmentMessageFlowCollector, so only PendingAttachmentMessage events reach the
 * caller's collector.
 */
package com.zendevia.oto.tc

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PendingAttachmentMessageFlow(private val flow: Flow<IMessage.Event>) : Flow<IMessage.Event.PendingAttachmentMessage> {
    override suspend fun collect(collector: FlowCollector<IMessage.Event.PendingAttachmentMessage>) {
        flow.collect(PendingAttachmentMessageFlowCollector(collector))
    }
}
