/*
 * Maps each incoming value, cast to a list, to its size and emits that count downstream.
 */
package com.zendevia.oto.kit.home

import kotlinx.coroutines.flow.FlowCollector

@Suppress("unused")
internal class VisitorCountCollector<T>(
    private val collector: FlowCollector<Int>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        collector.emit((value as List<*>).size)
    }
}
