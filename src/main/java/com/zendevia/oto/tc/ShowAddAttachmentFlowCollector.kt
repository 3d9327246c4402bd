/*
 * Forwards showAddAttachment for each value. The generic T is only cast at emit, so non-State
 * values fail there.
 */
package com.zendevia.oto.tc

import kotlinx.coroutines.flow.FlowCollector

internal class ShowAddAttachmentFlowCollector<T>(
    private val collector: FlowCollector<Boolean>,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        collector.emit((value as IMessage.State).showAddAttachment)
    }
}
