/*
 * Tracing outcome: the shared Success object, or a Failure carrying a reason string.
 */
package com.zendevia.oto.common.tracer

sealed class TraceResult {
    object Success : TraceResult()

    data class Failure(
        val reason: String
    ) : TraceResult()

    companion object {
        fun success(): TraceResult = Success

        fun failure(reason: String): TraceResult = Failure(reason)

        /**
         * The reason is the throwable's stack trace, or Unknown if that is blank.
         */
        fun failure(error: Throwable): TraceResult = failure(error.stackTraceToString().ifBlank { "Unknown" })
    }
}
