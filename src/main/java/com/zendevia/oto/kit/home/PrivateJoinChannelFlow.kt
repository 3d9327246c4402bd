/*
 * Adapts an untyped upstream flow into a Flow of AgentEvent.JoinChannel that keeps only events
 * tagged "private", using PrivateJoinChannelCollector; the upstream must emit only JoinChannel
 * events.
 */
package com.zendevia.oto.kit.home

import com.zendevia.oto.agent.AgentEvent

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PrivateJoinChannelFlow(
    private val upstream: Flow<Any?>,
) : Flow<AgentEvent.JoinChannel> {
    override suspend fun collect(collector: FlowCollector<AgentEvent.JoinChannel>) {
        upstream.collect(
            PrivateJoinChannelCollector(
                collector
            )
        )
    }
}
