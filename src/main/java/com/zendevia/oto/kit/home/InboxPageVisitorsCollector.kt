/*
 * Turns each upstream ApiResponse into the visitor list of its page, emitting null when no page is
 * available.
 */
package com.zendevia.oto.kit.home

import com.zendevia.oto.agent.internal.entity.PartialVisitor
import com.zendevia.oto.agent.internal.entity.PartialVisitorPage
import com.zendevia.oto.common.network.ApiResponse
import kotlinx.coroutines.flow.FlowCollector

class InboxPageVisitorsCollector<T>(private val downstream: FlowCollector<List<PartialVisitor>?>) :
    FlowCollector<T> {
    override suspend fun emit(value: T) {
        // A value that is not an ApiResponse throws ClassCastException here.
        val response = value as ApiResponse<*>
        // Only a Success yields a page; any other response, or a Success holding null, emits null
        // downstream.
        val page = if (response is ApiResponse.Success<*>) response.value as PartialVisitorPage? else null
        downstream.emit(page?.visitors)
    }
}
