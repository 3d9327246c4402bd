/*
 * Adds shorthand pushes that build a SocketMsg from tag, event and payload. Adds flow operators
 * that narrow messages by tag or event and turn payload maps into typed objects through Gson. Also
 * holds the shared reply status and reason strings.
 */
package com.zendevia.oto.socket

import com.zendevia.oto.socket.internal.gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map

fun SocketServer.push(tag: Any, event: String, payload: Map<String, Any> = emptyMap()) {
    push(SocketMsg(tag, event, payload))
}

suspend fun SocketServer.push2(tag: Any, event: String, payload: Map<String, Any> = emptyMap()): Reply {
    return push2(SocketMsg(tag, event, payload))
}

/**
 * An empty tag list returns the flow untouched rather than filtering everything out, so
 * filterChannels() passes all messages.
 */
fun Flow<SocketMsg>.filterChannels(vararg tags: Any): Flow<SocketMsg> {
    return if (tags.isNotEmpty()) filter { tags.contains(it.tag) } else this
}

fun Flow<SocketMsg>.filterEvents(vararg events: String): Flow<SocketMsg> {
    return if (events.isNotEmpty()) filter { events.contains(it.event) } else this
}

/**
 * Keeps only messages whose event equals parser.event, then parses each payload into
 * parser.payloadType.
 */
fun <T> Flow<SocketMsg>.convert(parser: TypedPayload<T>): Flow<T> {
    return filterEvents(parser.event).payloadAs(parser.payloadType)
}

inline fun <reified T> Flow<PayloadCarrier>.payloadAs(): Flow<T> {
    // Because T is reified, the TypeToken keeps full generic arguments, so List<Foo> does not
    // reduce to a raw List.
    val type = object : TypeToken<T>() {}.type
    return payloadAs(type)
}

fun Flow<PayloadCarrier>.payload(): Flow<Map<String, Any?>> {
    return map { it.payload }
}

fun <T> Flow<PayloadCarrier>.payloadAs(type: Type): Flow<T> {
    return map {
        // Round-trips through JSON, serializing the payload map and parsing it into the target
        // type, so nested maps become typed fields.
        gson.fromJson(gson.toJson(it.payload), type)
    }
}

/**
 * Socket reply status about
 *  server response successful
 *  server response an error code
 *  server not response in a short time
 */
const val STATUS_OK = "ok"
const val STATUS_ERROR = "error"
const val STATUS_TIMEOUT = "timeout"
const val REASON_NOT_JOINED_THIS_CHANNEL = "YOU_HAVE_NOT_JOINED_THIS_CHANNEL_YET"
const val REASON_ALREADY_JOINED_THIS_CHANNEL = "YOU_HAVE_ALREADY_JOINED_THIS_CHANNEL"
const val TOKEN = "token"
const val ERROR_CODE_UNKNOWN = -1
const val ERROR_MESSAGE_UNKNOWN = "unknown"
