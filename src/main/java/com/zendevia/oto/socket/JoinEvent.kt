/*
 * Join results for a topic, with one subclass per status string. The companion invoke picks the
 * subclass, so callers write JoinEvent(tag, topic, status, payload) as if it were a constructor.
 * The private base constructor limits subclasses to the nested ones.
 */
package com.zendevia.oto.socket

sealed class JoinEvent private constructor(
    val tag: Any,
    val topic: String,
    val status: String,
    override val payload: Map<String, Any?>
): SocketEvent, PayloadCarrier {
    companion object {
        operator fun invoke(
            tag: Any,
            topic: String,
            status: String,
            payload: Map<String, Any?>
        ): JoinEvent {
            // Unknown statuses fall through to Other, which keeps the raw string; for example
            // "closed" yields Other with status='closed'.
            return when (status) {
                "ok" -> Ok(tag, topic, payload)
                "error" -> Error(tag, topic, payload)
                "timeout" -> Timeout(tag, topic, payload)
                else -> Other(tag, topic, status, payload)
            }
        }
    }

    /**
     * Written by hand because these are plain classes, not data classes. The simple class name
     * shows which subclass matched, as in JoinEvent.Ok(tag=...).
     */
    override fun toString(): String {
        return "JoinEvent.${this::class.simpleName}(" +
                "tag=$tag, " +
                "topic='$topic', " +
                "status='$status', " +
                "payload=$payload" +
                ")"
    }

    class Ok(
        tag: Any,
        topic: String,
        payload: Map<String, Any?>
    ): JoinEvent(tag, topic, "ok", payload)
    class Error(
        tag: Any,
        topic: String,
        payload: Map<String, Any?>
    ): JoinEvent(tag, topic, "error", payload)
    class Timeout(
        tag: Any,
        topic: String,
        payload: Map<String, Any?>
    ): JoinEvent(tag, topic, "timeout", payload)
    class Other(
        tag: Any,
        topic: String,
        status: String,
        payload: Map<String, Any?>
    ): JoinEvent(tag, topic, status, payload)
}
