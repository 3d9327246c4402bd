/*
 * Applies the feeds filter to every list the source emits, so collectors receive one filtered list
 * per source emission.
 */
package com.zendevia.oto.kit.home

import com.zendevia.oto.agent.internal.entity.Visitor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ShowInFeedsListFlow(private val source: Flow<List<Visitor>>) : Flow<List<Visitor>> {
    override suspend fun collect(collector: FlowCollector<List<Visitor>>) {
        source.collect(ShowInFeedsListCollector(collector))
    }
}
