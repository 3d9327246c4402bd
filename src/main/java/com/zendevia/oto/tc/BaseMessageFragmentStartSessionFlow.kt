/*
 * Projects a state flow to a flow of showStartSession flags, and each collect runs the source
 * again through BaseMessageFragmentStartSessionCollector.
 */
package com.zendevia.oto.tc

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BaseMessageFragmentStartSessionFlow(
    private val source: Flow<IMessage.State>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(BaseMessageFragmentStartSessionCollector(collector))
    }
}
