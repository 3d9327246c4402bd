/*
 * Packs the fields of one channel frame into a map and emits it on chatCore's event flow.
 */
package com.velsalin.library.chat

suspend fun dispatchChatEvent(
    joinRef: String?,
    ref: String?,
    topic: String,
    event: String,
    status: String?,
    payload: Map<String, Any?>,
    chatCore: ChatCoreImpl
) {
    val map = mapOf(
        "join_ref" to joinRef,
        "ref" to ref,
        "topic" to topic,
        "event" to event,
        "status" to status,
        "payload" to payload,
    )
    // The cast is unchecked: joinRef, ref and status may be null in the map even though its
    // declared value type is non-null Any.
    @Suppress("UNCHECKED_CAST")
    chatCore._eventFlow.emit(map as Map<String, Any>)
}
