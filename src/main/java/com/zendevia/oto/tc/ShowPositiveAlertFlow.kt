/*
 * Each collect call collects the source flow again through a ShowPositiveAlertFlowCollector, so
 * only ShowPositiveAlert events reach the caller's collector.
 */
package com.zendevia.oto.tc

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ShowPositiveAlertFlow(private val flow: Flow<IMessage.Event>) : Flow<IMessage.Event.ShowPositiveAlert> {
    override suspend fun collect(collector: FlowCollector<IMessage.Event.ShowPositiveAlert>) {
        flow.collect(ShowPositiveAlertFlowCollector(collector))
    }
}
