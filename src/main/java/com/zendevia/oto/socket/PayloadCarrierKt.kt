/*
 * Converts a payload map into a typed object by writing it to JSON with the shared Gson instance
 * and parsing that JSON back.
 */
@file:JvmName("PayloadCarrierKt")

package com.zendevia.oto.socket

import com.zendevia.oto.socket.internal.gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

fun <T> PayloadCarrier.payloadAs(typeofT: Type): T {
    return gson.fromJson(gson.toJson(payload), typeofT)
}

inline fun <reified T> PayloadCarrier.payloadAs(): T {
    // The anonymous TypeToken subclass captures the reified T with generic arguments, such as
    // List<String>, that a Class would lose.
    val type = object : TypeToken<T>() {}.type
    return this.payloadAs(type)
}
