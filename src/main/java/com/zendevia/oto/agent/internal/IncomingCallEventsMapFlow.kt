/*
 * Each collection feeds every untyped upstream value to a new IncomingCallEventsMapCollector, the
 * only path to the downstream's sets of IncomingCallEvent.
 */
package com.zendevia.oto.agent.internal

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class IncomingCallEventsMapFlow(private val upstream: Flow<Any?>) : Flow<Set<IncomingCallEvent>> {
    override suspend fun collect(collector: FlowCollector<Set<IncomingCallEvent>>) { upstream.collect(IncomingCallEventsMapCollector(collector)) }
}
