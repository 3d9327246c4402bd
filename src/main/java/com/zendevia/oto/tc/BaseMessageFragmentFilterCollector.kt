/*
 * Wraps a FlowCollector so that empty snippet lists are dropped and only non-empty lists reach the
 * downstream collector.
 */
package com.zendevia.oto.tc

import com.zendevia.oto.tc.snippet.TextSnippet
import kotlinx.coroutines.flow.FlowCollector

class BaseMessageFragmentFilterCollector(
    private val collector: FlowCollector<List<TextSnippet>>,
) : FlowCollector<List<TextSnippet>> {
    override suspend fun emit(value: List<TextSnippet>) {
        if (value.isNotEmpty()) {
            collector.emit(value)
        }
    }
}
