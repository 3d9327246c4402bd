/*
 * Replaces each emitted visitor list with a filtered list keeping only visitors flagged for feeds;
 * an empty result is still emitted downstream.
 */
package com.zendevia.oto.kit.home

import com.zendevia.oto.agent.internal.entity.Visitor
import com.zendevia.oto.agent.internal.entity.showInFeeds
import kotlinx.coroutines.flow.FlowCollector

internal class ShowInFeedsListCollector(private val downstream: FlowCollector<List<Visitor>>) : FlowCollector<List<Visitor>> {
    override suspend fun emit(value: List<Visitor>) {
        downstream.emit(value.filter { it.showInFeeds })
    }
}
