/*
 * Turns each upstream state into its showTextInput flag. Nothing is cached, so each collector
 * starts its own upstream collection.
 */
package com.zendevia.oto.tc

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ShowTextInputFlow(
    private val flow: Flow<IMessage.State>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(ShowTextInputFlowCollector(collector))
    }
}
