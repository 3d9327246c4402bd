/*
 * Exposes a flow of LiveStream values as a flow of StreamConfig. Each collection wraps the
 * downstream collector in a new StreamConfigCollector, which decides what is emitted for each
 * stream.
 */
package com.velsalin.camera.broadcast

import com.velsalin.broadcast.core.StreamConfig
import com.velsalin.library.camera.framework.livestream.LiveStream
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class StreamConfigFlow(
    private val source: Flow<LiveStream>
) : Flow<StreamConfig> {

    override suspend fun collect(collector: FlowCollector<StreamConfig>) {
        source.collect(StreamConfigCollector(collector))
    }
}
