/*
 * Emits startSessionEnabled for each value, suspending on the downstream emit. Values must be
 * IMessage.State, or the cast fails.
 */
package com.zendevia.oto.tc

import kotlinx.coroutines.flow.FlowCollector

internal class StartSessionEnabledFlowCollector<T>(
    private val collector: FlowCollector<Boolean>,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        collector.emit((value as IMessage.State).startSessionEnabled)
    }
}
