/*
 * A tagged socket message that pairs an event name with its payload; as a data class, its equality
 * compares all three fields.
 */
package com.zendevia.oto.socket

data class SocketMsg(
    val tag: Any,
    val event: String,
    override val payload: Map<String, Any?>,
): PayloadCarrier
