/*
 * Filters a snippet-list flow lazily: each collect subscribes to the source through
 * BaseMessageFragmentFilterCollector, so empty lists never reach the caller.
 */
package com.zendevia.oto.tc

import com.zendevia.oto.tc.snippet.TextSnippet
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BaseMessageFragmentFilteredFlow(
    private val source: Flow<List<TextSnippet>>,
) : Flow<List<TextSnippet>> {
    override suspend fun collect(collector: FlowCollector<List<TextSnippet>>) {
        source.collect(BaseMessageFragmentFilterCollector(collector))
    }
}
