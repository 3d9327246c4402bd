/*
 * Tracing contract: beginTrace opens a session under a trace id and returns a handle. recordEvent
 * and endTrace address that session by the same id, while reportSingleEvent stands alone.
 */
package com.zendevia.oto.common.tracer

import com.zendevia.oto.common.di.annotation.Singleton

import java.io.File

@Singleton(DefaultEventTracer::class)
interface EventTracer {

    fun beginTrace(traceId: String, contextData: Map<String, Any?> = emptyMap()): TraceSessionHandle

    fun reportSingleEvent(
        name: String,
        data: Map<String, Any?> = emptyMap()
    )

    fun recordEvent(
        traceId: String,
        eventName: String,
        eventData: Map<String, Any?> = emptyMap()
    )

    fun endTrace(traceId: String, result: TraceResult)

    fun configureFormatter(config: FormatConfig, formatter: TraceFormatter)

    fun getLogsDirectory(): File?
}
