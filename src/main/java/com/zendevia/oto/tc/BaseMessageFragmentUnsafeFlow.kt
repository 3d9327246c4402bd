/*
 * Wraps a flow so that each collect runs the source through BaseMessageFragmentUnsafeCollector
 * wrapped around the caller's collector.
 */
package com.zendevia.oto.tc

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BaseMessageFragmentUnsafeFlow<T>(
    private val source: Flow<T>,
) : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        source.collect(BaseMessageFragmentUnsafeCollector(collector))
    }
}
