package com.zendevia.oto.common.tracer

import com.zendevia.oto.common.di.annotation.Stateless

@Stateless(
    value = [LocalTraceReporter::class, ConsoleTraceReporter::class]
)
interface TraceReporter {
    /**
     * Record the trace session.
     *
     * @param format the formatter provided to format the session
     * @return true if reporting was successful, otherwise false.
     */
    suspend fun report(session: TraceSession, format: (session: TraceSession) -> String): Boolean

    companion object {
        const val FLAG_LOCAL = "local"
        const val FLAG_CONSOLE = "console"
    }
}
