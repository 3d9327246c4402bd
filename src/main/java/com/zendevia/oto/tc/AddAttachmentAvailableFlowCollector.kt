/*
 * Forwards each value's addAttachmentAvailable flag downstream. Values must be IMessage.State, or
 * the cast throws ClassCastException.
 */
package com.zendevia.oto.tc

import kotlinx.coroutines.flow.FlowCollector

internal class AddAttachmentAvailableFlowCollector<T>(
    private val collector: FlowCollector<Boolean>,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        collector.emit((value as IMessage.State).addAttachmentAvailable)
    }
}
