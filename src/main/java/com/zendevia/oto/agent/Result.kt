package com.zendevia.oto.agent

sealed interface Result<T> {
    val status: String

    data class Ok<T>(val value: T) : Result<T> {
        override val status: String = "ok"
    }

    /**
     * Holds any status other than "ok", with the raw reply payload and no decoded value.
     */
    data class Other<T>(override val status: String, val payload: Map<String, Any>) : Result<T>

    companion object {
        fun <T> ok(value: T): Result<T> = Ok(value)
        fun <T> other(status: String, payload: Map<String, Any>): Result<T> = Other(status, payload)
    }
}
