/*
 * Turns a flow of socket messages into typed payloads for a single event. Messages for other
 * events are dropped, and each payload is converted by a JSON round trip through
 * FireworkSerializer.
 */
package com.velsalin.library.chat

import com.google.gson.reflect.TypeToken
import com.velsalin.library.camera.framework.chat.model.SocketMessage
import java.lang.reflect.Type
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map

inline fun <reified T> Flow<SocketMessage>.convertPayload(event: String): Flow<T> {
    // The anonymous TypeToken captures T's full generic type, so a payload such as a list keeps
    // its element type.
    return convertPayload(event, (object : TypeToken<T>() {}).type)
}

fun <T> Flow<SocketMessage>.convertPayload(event: String, typeOfT: Type): Flow<T> {
    return filter { it.event == event }
        .map { FireworkSerializer.fromJson<T>(FireworkSerializer.toJson(it.payload), typeOfT) }
}
