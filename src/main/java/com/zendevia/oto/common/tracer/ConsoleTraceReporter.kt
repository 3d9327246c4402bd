/*
 * Logs each trace session at verbose level under the "TraceReporter" tag, building the text with
 * the supplied format function, and always returns true.
 */
package com.zendevia.oto.common.tracer

import com.zendevia.oto.common.di.annotation.Flag
import com.zendevia.oto.common.util.Logger

@Flag("console")
internal class ConsoleTraceReporter: TraceReporter {

    private val logger: Logger by lazy {
        Logger.getLogger("TraceReporter").apply {
            stackTraceDepth = 0
        }
    }

    override suspend fun report(session: TraceSession, format: (TraceSession) -> String): Boolean {
        logger.v { format(session) }
        return true
    }
}
