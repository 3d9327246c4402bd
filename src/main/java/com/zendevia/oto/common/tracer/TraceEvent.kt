/*
 * Immutable record of one named trace event, its timestamp and data.
 */
package com.zendevia.oto.common.tracer

data class TraceEvent(
    val name: String,
    val timestamp: Long,
    val data: Map<String, Any?>
)
