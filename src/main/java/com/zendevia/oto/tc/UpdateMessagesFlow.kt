/*
 * Each collect call collects the source flow again through an UpdateMessagesFlowCollector, so only
 * UpdateMessages events reach the caller.
 */
package com.zendevia.oto.tc

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class UpdateMessagesFlow(private val flow: Flow<IMessage.Event>) : Flow<IMessage.Event.UpdateMessages> {
    override suspend fun collect(collector: FlowCollector<IMessage.Event.UpdateMessages>) {
        flow.collect(UpdateMessagesFlowCollector(collector))
    }
}
