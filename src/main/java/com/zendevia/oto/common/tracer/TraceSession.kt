/*
 * Holds one trace: its id, start time, context data and a growing event list, with end time and
 * result filled in later and times rendered through DateTimeUtil.
 */
package com.zendevia.oto.common.tracer

import com.zendevia.oto.common.util.DateTimeUtil

data class TraceSession internal constructor(
    val traceId: String,
    val startTime: Long,
    val events: MutableList<TraceEvent>,
    val contextData: Map<String, Any?>,
    var endTime: Long? = null,
    var result: TraceResult? = null,
) {

    internal fun recordEvent(
        name: String,
        timestamp: Long = System.currentTimeMillis(),
        data: Map<String, Any?> = emptyMap()
    ) {
        // toMap snapshots the caller's map.
        events.add(TraceEvent(name, timestamp, data.toMap()))
    }

    val formattedStartTime: String
        get() = DateTimeUtil.format(startTime)

    val formattedEndTime: String?
        get() = endTime?.let(DateTimeUtil::format)
}
