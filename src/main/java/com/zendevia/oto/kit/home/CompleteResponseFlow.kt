/*
 * Wraps an upstream flow so that each collection sees only its ApiResponse.Complete values,
 * filtered through CompleteResponseCollector.
 */
package com.zendevia.oto.kit.home

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CompleteResponseFlow(
    private val upstream: Flow<Any?>,
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect(CompleteResponseCollector(collector))
    }
}
