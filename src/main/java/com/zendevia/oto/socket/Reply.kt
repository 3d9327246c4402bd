/*
 * Replies keyed by a status string. The companion invoke turns a status and a payload into Ok,
 * Error, Timeout or the catch-all Other. Each fixed variant supplies its own status constant.
 */
package com.zendevia.oto.socket

sealed interface Reply : PayloadCarrier {
    val status: String

    companion object {
        operator fun invoke(status: String, payload: Map<String, Any?>) = when (status) {
            "ok" -> Ok(payload)
            "error" -> Error(payload)
            "timeout" -> Timeout(payload)
            else -> Other(status, payload)
        }
    }

    /**
     * Status is a body property, not a constructor one, so data-class equals, copy and toString
     * use only the payload.
     */
    data class Ok(override val payload: Map<String, Any?>): Reply {
        override val status: String = "ok"
    }
    data class Error(override val payload: Map<String, Any?>): Reply {
        override val status: String = "error"
    }
    data class Timeout(override val payload: Map<String, Any?>): Reply {
        override val status: String = "timeout"
    }
    data class Other(override val status: String, override val payload: Map<String, Any?>): Reply
}
