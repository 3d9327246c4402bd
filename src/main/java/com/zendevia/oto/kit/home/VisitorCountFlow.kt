/*
 * Flow of visitor counts: each list from the source reaches collectors as its size, so three
 * visitors emit 3.
 */
package com.zendevia.oto.kit.home

import com.zendevia.oto.agent.internal.entity.Visitor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

@Suppress("unused")
internal class VisitorCountFlow(
    private val source: Flow<List<Visitor>>
) : Flow<Int> {

    override suspend fun collect(collector: FlowCollector<Int>) {
        source.collect(VisitorCountCollector(collector))
    }
}
