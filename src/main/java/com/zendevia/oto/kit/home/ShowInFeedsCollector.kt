/*
 * Treats each incoming value as a list of visitors, keeps those whose showInFeeds is true in their
 * original order, and emits the result downstream.
 */
package com.zendevia.oto.kit.home

import com.zendevia.oto.agent.internal.entity.Visitor
import com.zendevia.oto.agent.internal.entity.showInFeeds
import kotlinx.coroutines.flow.FlowCollector

@Suppress("unused")
internal class ShowInFeedsCollector<T>(
    private val collector: FlowCollector<List<Visitor>>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        val visitors = value as List<Visitor>
        val filtered = visitors.filter { it.showInFeeds }
        collector.emit(filtered)
    }
}
