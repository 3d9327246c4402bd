package com.zendevia.oto.common.tracer

/**
 * Turns a session into the text a reporter writes, shaped by config.
 */
interface TraceFormatter {
    /**
     * Format of the trace session.
     */
    fun format(session: TraceSession, config: FormatConfig): String
}
