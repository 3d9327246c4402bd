/*
 * Maps each emitted IMessage.State to its showStartSession flag and emits that Boolean downstream.
 */
package com.zendevia.oto.tc

import kotlinx.coroutines.flow.FlowCollector

class BaseMessageFragmentStartSessionCollector(
    private val collector: FlowCollector<Boolean>,
) : FlowCollector<IMessage.State> {
    override suspend fun emit(value: IMessage.State) {
        collector.emit(value.showStartSession)
    }
}
