/*
 * Pairs an event name with the Java Type its payload should parse into, for use with convert.
 */
package com.zendevia.oto.socket

import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

interface TypedPayload<T> {
    val event: String
    val payloadType: Type

    companion object {
        inline operator fun <reified T> invoke(event: String): TypedPayload<T> {
            // The reified T keeps generic arguments in the captured type.
            val type = object : TypeToken<T>() {}.type
            return TypedPayloadImpl(event, type)
        }
    }
}
