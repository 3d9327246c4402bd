/*
 * Wraps an upstream flow so that collecting it yields only JoinChannelOk events, typed as Any?.
 */
package com.zendevia.oto.kit.home

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class JoinChannelOkFlow<T>(
    private val upstream: Flow<T>,
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect(JoinChannelOkCollector(collector))
    }
}
