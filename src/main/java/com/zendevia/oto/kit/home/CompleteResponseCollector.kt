/*
 * Wraps a downstream collector and passes on only ApiResponse.Complete values, whatever their type
 * argument.
 */
package com.zendevia.oto.kit.home

import com.zendevia.oto.common.network.ApiResponse

import kotlinx.coroutines.flow.FlowCollector

class CompleteResponseCollector(
    private val collector: FlowCollector<Any?>,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Any other value, null included, is dropped without error.
        if (value is ApiResponse.Complete<*>) {
            collector.emit(value)
        }
    }
}
