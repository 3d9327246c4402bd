/*
 * Wraps a flow of boxed visitor lists so that each collected value carries only request-visible
 * visitors and keeps the boxed shape for downstream collectors.
 */
package com.zendevia.oto.kit.home

import com.zendevia.oto.agent.internal.entity.Visitor
import com.zendevia.oto.common.util.Box
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ShowInRequestBoxFlow(private val source: Flow<Box<List<Visitor>>>) : Flow<Box<List<Visitor>>> {
    override suspend fun collect(collector: FlowCollector<Box<List<Visitor>>>) {
        source.collect(ShowInRequestBoxCollector(collector))
    }
}
