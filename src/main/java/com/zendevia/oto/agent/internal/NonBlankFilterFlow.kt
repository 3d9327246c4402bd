/*
 * Drops empty and whitespace-only strings by wrapping each downstream collector in
 * NonBlankFilterCollector whenever the flow is collected.
 */
package com.zendevia.oto.agent.internal

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class NonBlankFilterFlow(
    private val upstream: Flow<String>,
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(NonBlankFilterCollector(collector))
    }
}
