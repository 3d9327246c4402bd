/*
 * Narrows an untyped event flow to BroadcastEvent.Error items by collecting the upstream through
 * an ErrorEventCollector that wraps the caller.
 */
package com.velsalin.camera.livestream.reporter

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ErrorEventFlow(private val upstream: Flow<Any>): Flow<Any> by upstream {
    override suspend fun collect(collector: FlowCollector<Any>) {
        upstream.collect(ErrorEventCollector(collector))
    }
}
