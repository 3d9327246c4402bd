/*
 * Maps each LiveStream to a StreamConfig built from its serverUrl and streamKey, and emits one
 * config per stream to the wrapped collector.
 */
package com.velsalin.camera.broadcast

import com.velsalin.broadcast.core.StreamConfig
import com.velsalin.library.camera.framework.livestream.LiveStream
import kotlinx.coroutines.flow.FlowCollector

internal class StreamConfigCollector(
    private val collector: FlowCollector<StreamConfig>
) : FlowCollector<LiveStream> {

    override suspend fun emit(value: LiveStream) {
        collector.emit(StreamConfig(value.serverUrl, value.streamKey))
    }
}
