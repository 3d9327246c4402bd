/*
 * Turns an upstream flow of pushed inbox updates into a flow of visitor lists.
 */
package com.zendevia.oto.kit.home

import com.zendevia.oto.agent.internal.entity.PartialVisitor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PushedInboxVisitorsFlow<T>(
    private val upstream: Flow<T>,
) : Flow<List<PartialVisitor>> {
    override suspend fun collect(collector: FlowCollector<List<PartialVisitor>>) {
        // Each collect call wraps the caller's collector in a new PushedInboxVisitorsCollector.
        upstream.collect(PushedInboxVisitorsCollector(collector))
    }
}
