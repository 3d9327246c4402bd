package com.zendevia.oto.tc

import com.zendevia.oto.tc.snippet.TextSnippet
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Maps each upstream value to a list of text snippets before it reaches the collector.
class BaseMessageFragmentSetupViewMapFlow(
    private val upstream: Flow<Any?>
) : Flow<List<TextSnippet>> {
    override suspend fun collect(
        collector: FlowCollector<List<TextSnippet>>
    ) {
        // Each collect subscribes to upstream again with a new wrapping collector, so separate
        // collectors share no mapping state.
        upstream.collect(
            TextSnippetsFlowCollector(collector)
        )
    }
}
