package com.zendevia.oto.agent

import com.zendevia.oto.socket.Reply
import com.zendevia.oto.socket.payloadAs
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/**
 * Only Ok values are transformed; Other keeps its status and payload unchanged, so errors pass
 * through a map.
 */
public fun <T, R> Result<T>.map(transform:(T) -> R): Result<R> {
    return when(this) {
        is Result.Ok -> Result.ok(transform(value))
        is Result.Other -> Result.other(status, payload)
    }
}

/**
 * The anonymous TypeToken subclass keeps the reified type arguments, so payloads like
 * List<Visitor> parse with their element type.
 */
inline fun <reified T : Any> Reply.toResult(): Result<T> = if (this is Reply.Ok) {
    Result.ok(payloadAs(this, object : TypeToken<T>() {}.type))
} else {
    Result.other(status, payload)
}

fun <T : Any> Reply.toResult(typeOfT: Type): Result<T> = if (this is Reply.Ok) {
    Result.ok(payloadAs(this, typeOfT))
} else {
    Result.other(status, payload)
}
