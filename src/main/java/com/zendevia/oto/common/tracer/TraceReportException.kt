/*
 * Exception whose message names the failed trace id, with optional cause.
 */
package com.zendevia.oto.common.tracer

class TraceReportException(
    traceId: String,
    cause: Throwable? = null
) : Exception("Failed to report trace($traceId)", cause)
