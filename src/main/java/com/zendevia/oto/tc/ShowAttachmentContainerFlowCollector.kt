/*
 * Emits showAttachmentContainer for each value, suspending until the downstream collector accepts
 * it. Non-State values throw on the cast.
 */
package com.zendevia.oto.tc

import kotlinx.coroutines.flow.FlowCollector

internal class ShowAttachmentContainerFlowCollector<T>(
    private val collector: FlowCollector<Boolean>,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        collector.emit((value as IMessage.State).showAttachmentContainer)
    }
}
