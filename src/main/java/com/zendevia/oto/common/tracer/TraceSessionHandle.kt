package com.zendevia.oto.common.tracer

/**
 * Handle for a single trace. Records events on the trace and ends it
 * through the owning [EventTracer].
 */
class TraceSessionHandle internal constructor(
    val traceId: String,
    private val tracer: EventTracer
) {
    /**
     * Every call goes through the owning tracer by trace id; this handle keeps no event state of
     * its own.
     */
    fun recordEvent(eventName: String, eventData: Map<String, Any> = emptyMap()) {
        tracer.recordEvent(traceId, eventName, eventData)
    }

    fun end(result: TraceResult) {
        tracer.endTrace(traceId, result)
    }
}
