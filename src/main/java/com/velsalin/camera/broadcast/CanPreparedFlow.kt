/*
 * A flow step that ignores the live stream and its environment and reports readiness at once.
 */
package com.velsalin.camera.broadcast

import com.velsalin.library.camera.framework.livestream.LiveStream
import com.velsalin.library.camera.framework.livestream.env.LiveStreamEnv

import kotlinx.coroutines.flow.FlowCollector

/** Emits `true`. */
internal class CanPreparedFlow : suspend (FlowCollector<in Boolean>, LiveStream, LiveStreamEnv) -> Unit {
    override suspend fun invoke(
        collector: FlowCollector<in Boolean>,
        liveStream: LiveStream,
        liveStreamEnv: LiveStreamEnv
    ) {
        // The value never depends on the arguments, so every call emits exactly one true.
        collector.emit(true)
    }
}
