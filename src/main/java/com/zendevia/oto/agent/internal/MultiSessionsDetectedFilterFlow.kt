/*
 * Collecting this flow collects upstream afresh; values reach the downstream collector only
 * through a new MultiSessionsDetectedFilterCollector.
 */
package com.zendevia.oto.agent.internal

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class MultiSessionsDetectedFilterFlow(private val upstream: Flow<Any?>) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) { upstream.collect(MultiSessionsDetectedFilterCollector(collector)) }
}
