/*
 * Turns each upstream state into its addAttachmentAvailable flag, collecting the source afresh on
 * every collect and keeping repeated values.
 */
package com.zendevia.oto.tc

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class AddAttachmentAvailableFlow(
    private val flow: Flow<IMessage.State>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(AddAttachmentAvailableFlowCollector(collector))
    }
}
