/*
 * Each collect call collects the source flow again through a SendTextFailedFlowCollector, so only
 * SendTextFailed events reach the caller.
 */
package com.zendevia.oto.tc

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SendTextFailedFlow(private val flow: Flow<IMessage.Event>) : Flow<IMessage.Event.SendTextFailed> {
    override suspend fun collect(collector: FlowCollector<IMessage.Event.SendTextFailed>) {
        flow.collect(SendTextFailedFlowCollector(collector))
    }
}
