/*
 * Filters each boxed visitor list down to request-visible visitors and boxes the result again,
 * emitting once per incoming value.
 */
package com.zendevia.oto.kit.home

import com.zendevia.oto.agent.internal.entity.Visitor
import com.zendevia.oto.agent.internal.entity.showInRequest
import com.zendevia.oto.common.util.Box
import com.zendevia.oto.common.util.box
import kotlinx.coroutines.flow.FlowCollector

internal class ShowInRequestBoxCollector(private val downstream: FlowCollector<Box<List<Visitor>>>) : FlowCollector<Box<List<Visitor>>> {
    override suspend fun emit(value: Box<List<Visitor>>) {
        // Unboxes, keeps visitors whose showInRequest is true and boxes the result, so a fully
        // filtered list still emits a box.
        downstream.emit(
            value
                .unbox
                .filter { it.showInRequest }
                .box(),
        )
    }
}
