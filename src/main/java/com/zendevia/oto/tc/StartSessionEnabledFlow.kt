/*
 * Maps each upstream state to startSessionEnabled, emitting identical consecutive values rather
 * than filtering them out.
 */
package com.zendevia.oto.tc

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class StartSessionEnabledFlow(
    private val flow: Flow<IMessage.State>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(StartSessionEnabledFlowCollector(collector))
    }
}
