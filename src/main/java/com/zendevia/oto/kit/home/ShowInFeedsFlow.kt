/*
 * Wraps a visitor-list flow so each emitted list reaches collectors filtered through
 * ShowInFeedsCollector; the source is collected anew for every collector.
 */
package com.zendevia.oto.kit.home

import com.zendevia.oto.agent.internal.entity.Visitor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

@Suppress("unused")
internal class ShowInFeedsFlow(
    private val source: Flow<List<Visitor>>
) : Flow<List<Visitor>> {

    override suspend fun collect(collector: FlowCollector<List<Visitor>>) {
        source.collect(ShowInFeedsCollector(collector))
    }
}
