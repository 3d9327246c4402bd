/*
 * Leave results, built like JoinEvent but without a topic. The companion invoke maps the status
 * string to Ok, Error, Timeout or Other, and each fixed subclass passes its own status text to the
 * shared base.
 */
package com.zendevia.oto.socket

sealed class LeaveEvent private constructor(
    val tag: Any,
    val status: String,
    override val payload: Map<String, Any?>
): SocketEvent, PayloadCarrier {
    companion object {
        operator fun invoke(tag: Any, status: String, payload: Map<String, Any?>): LeaveEvent {
            // Matching is exact and case-sensitive, so "OK" becomes Other with status 'OK' rather
            // than Ok.
            return when (status) {
                "ok" -> Ok(tag, payload)
                "error" -> Error(tag, payload)
                "timeout" -> Timeout(tag, payload)
                else -> Other(tag, status, payload)
            }
        }
    }

    override fun toString(): String {
        return "LeaveEvent.${this::class.simpleName}(" +
                "tag=$tag, " +
                "status='$status', " +
                "payload=$payload" +
                ")"
    }

    class Ok(
        tag: Any,
        payload: Map<String, Any?>
    ): LeaveEvent(tag, "ok", payload)
    class Error(
        tag: Any,
        payload: Map<String, Any?>
    ): LeaveEvent(tag, "error", payload)
    class Timeout(
        tag: Any,
        payload: Map<String, Any?>
    ): LeaveEvent(tag, "timeout", payload)
    /**
     * This is the only subclass whose status comes from the caller; the others hard-code theirs.
     */
    class Other(
        tag: Any,
        status: String,
        payload: Map<String, Any?>
    ): LeaveEvent(tag, status, payload)
}
