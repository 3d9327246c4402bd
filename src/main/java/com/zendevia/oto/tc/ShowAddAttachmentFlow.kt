/*
 * Exposes the showAddAttachment flag of each upstream state as a Boolean flow, with one emission
 * per state, repeats included.
 */
package com.zendevia.oto.tc

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ShowAddAttachmentFlow(
    private val flow: Flow<IMessage.State>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(ShowAddAttachmentFlowCollector(collector))
    }
}
