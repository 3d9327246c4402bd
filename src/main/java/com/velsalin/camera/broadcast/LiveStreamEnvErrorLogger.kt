/*
 * Has the shape of a flow error handler for stream and environment pairs, passing each error to
 * the default logger.
 */
package com.velsalin.camera.broadcast

import com.velsalin.library.camera.framework.livestream.LiveStream
import com.velsalin.library.camera.framework.livestream.env.LiveStreamEnv
import com.velsalin.library.camera.util.logger.Logger

import kotlinx.coroutines.flow.FlowCollector

/** Logs errors raised while resolving the live stream environment. */
internal class LiveStreamEnvErrorLogger :
    suspend (FlowCollector<Pair<LiveStream, LiveStreamEnv>>, Throwable) -> Unit {
    override suspend fun invoke(
        collector: FlowCollector<Pair<LiveStream, LiveStreamEnv>>,
        throwable: Throwable
    ) {
        // The collector is left unused, so no replacement pair is emitted and the error is not
        // rethrown.
        Logger.default.e(throwable)
    }
}
