/*
 * Classifies each incoming LiveStream as a ClientType and emits exactly one result per stream to
 * the wrapped collector.
 */
package com.velsalin.camera.broadcast

import com.velsalin.broadcast.core.ClientType
import com.velsalin.camera.common.LivestreamProvider
import com.velsalin.library.camera.framework.livestream.LiveStream
import kotlinx.coroutines.flow.FlowCollector

internal class ClientTypeCollector(
    private val collector: FlowCollector<ClientType>
) : FlowCollector<LiveStream> {

    override suspend fun emit(value: LiveStream) {
        collector.emit(
            if (value.provider == LivestreamProvider.agora.toString()) {
                ClientType.PREMIUM
            } else {
                ClientType.BASIC
            }
        )
    }
}
