/*
 * Exposes an upstream flow of API responses as a flow of nullable visitor lists via
 * InboxPageVisitorsCollector.
 */
package com.zendevia.oto.kit.home

import com.zendevia.oto.agent.internal.entity.PartialVisitor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class InboxPageVisitorsFlow<T>(
    private val upstream: Flow<T>,
) : Flow<List<PartialVisitor>?> {
    override suspend fun collect(collector: FlowCollector<List<PartialVisitor>?>) {
        // Each collect call wraps the caller's collector anew.
        upstream.collect(InboxPageVisitorsCollector(collector))
    }
}
