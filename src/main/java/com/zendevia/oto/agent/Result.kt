/*
 * Result wraps a socket Reply: Ok carries a deserialized value with status "ok", while Other keeps
 * any other status and the raw payload. toResult builds one from a Reply, and map transforms only
 * the Ok value.
 */
package com.zendevia.oto.agent

import com.zendevia.oto.socket.Reply
import com.zendevia.oto.socket.payloadAs
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

sealed interface Result<T> {
    val status: String

    data class Ok<T>(val value: T) : Result<T> {
        override val status: String = "ok"
    }

    data class Other<T>(override val status: String, val payload: Map<String, Any?>) : Result<T>

    companion object {
        fun <T> ok(value: T): Result<T> = Ok(value)
        fun <T> other(status: String, payload: Map<String, Any?>): Result<T> = Other(status, payload)
    }
}

/**
 * For Other, transform never runs and status and payload pass through, retyped to R.
 */
public fun <T, R> Result<T>.map(transform:(T) -> R): Result<R> {
    return when(this) {
        is Result.Ok -> Result.ok(transform(value))
        is Result.Other -> Result.other(status, payload)
    }
}

inline fun <reified T> Reply.toResult(): Result<T> = if (this is Reply.Ok) {
    Result.ok(payloadAs(object : TypeToken<T>() {}.type))
} else {
    Result.other(status, payload)
}

/**
 * Non-reified variant for callers that already hold a Type.
 */
fun <T> Reply.toResult(typeOfT: Type): Result<T> = if (this is Reply.Ok) {
    Result.ok(payloadAs(typeOfT))
} else {
    Result.other(status, payload)
}
