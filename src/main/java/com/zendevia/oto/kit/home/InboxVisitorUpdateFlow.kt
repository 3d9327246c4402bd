/*
 * Wraps an upstream flow so that each collection receives only its AgentEvent.InboxVisitorUpdate
 * values, filtered through InboxVisitorUpdateCollector.
 */
package com.zendevia.oto.kit.home

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class InboxVisitorUpdateFlow(
    private val upstream: Flow<Any?>,
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect(InboxVisitorUpdateCollector(collector))
    }
}
