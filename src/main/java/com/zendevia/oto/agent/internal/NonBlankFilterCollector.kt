/*
 * Passes a string downstream only if it has a non-whitespace character, dropping empty and blank
 * values.
 */
package com.zendevia.oto.agent.internal

import kotlinx.coroutines.flow.FlowCollector

internal class NonBlankFilterCollector(
    private val collector: FlowCollector<String>,
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        if (value.isNotBlank()) collector.emit(value)
    }
}
