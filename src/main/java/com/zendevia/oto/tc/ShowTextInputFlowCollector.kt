/*
 * Forwards showTextInput for each value. The cast to IMessage.State throws ClassCastException for
 * anything else.
 */
package com.zendevia.oto.tc

import kotlinx.coroutines.flow.FlowCollector

internal class ShowTextInputFlowCollector<T>(
    private val collector: FlowCollector<Boolean>,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        collector.emit((value as IMessage.State).showTextInput)
    }
}
