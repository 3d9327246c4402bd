/*
 * Maps a LiveStream flow to a ClientType flow. Each collect call collects the upstream again and
 * routes every item through a new ClientTypeCollector.
 */
package com.velsalin.camera.broadcast

import com.velsalin.broadcast.core.ClientType
import com.velsalin.library.camera.framework.livestream.LiveStream
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ClientTypeFlow(
    private val upstream: Flow<LiveStream>
) : Flow<ClientType> {

    override suspend fun collect(collector: FlowCollector<ClientType>) {
        upstream.collect(
            collector = ClientTypeCollector(collector)
        )
    }
}
