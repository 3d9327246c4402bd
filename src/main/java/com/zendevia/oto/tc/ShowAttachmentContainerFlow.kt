/*
 * Maps each upstream state to showAttachmentContainer. Collection suspends for as long as the
 * source flow keeps emitting.
 */
package com.zendevia.oto.tc

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ShowAttachmentContainerFlow(
    private val flow: Flow<IMessage.State>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(ShowAttachmentContainerFlowCollector(collector))
    }
}
