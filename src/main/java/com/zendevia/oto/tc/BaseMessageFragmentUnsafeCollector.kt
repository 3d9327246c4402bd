package com.zendevia.oto.tc

import kotlinx.coroutines.flow.FlowCollector

/**
 * Hands every value to the downstream collector unchanged, in order.
 */
class BaseMessageFragmentUnsafeCollector<T>(
    private val collector: FlowCollector<T>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        collector.emit(value)
    }
}
