/*
 * Each collect call collects the source flow again through a SendTextSucceedFlowCollector, so only
 * SendTextSucceed events reach the caller.
 */
package com.zendevia.oto.tc

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SendTextSucceedFlow(private val flow: Flow<IMessage.Event>) : Flow<IMessage.Event.SendTextSucceed> {
    override suspend fun collect(collector: FlowCollector<IMessage.Event.SendTextSucceed>) {
        flow.collect(SendTextSucceedFlowCollector(collector))
    }
}
