/*
 * Each collect call collects the source flow again through a PrevMessagesFlowCollector, so only
 * PrevMessages events reach the caller.
 */
package com.zendevia.oto.tc

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PrevMessagesFlow(private val flow: Flow<IMessage.Event>) : Flow<IMessage.Event.PrevMessages> {
    override suspend fun collect(collector: FlowCollector<IMessage.Event.PrevMessages>) {
        flow.collect(PrevMessagesFlowCollector(collector))
    }
}
