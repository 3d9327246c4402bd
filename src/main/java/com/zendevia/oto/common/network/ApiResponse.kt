/*
 * Models an API call's lifecycle as Start, then a Result holding either a Success value or a
 * Failure exception, then Complete. Start and Complete carry no data. The companion therefore
 * hands out one shared Nothing-typed instance of each, which covariance lets stand in as
 * ApiResponse<T> for any T.
 */
package com.zendevia.oto.common.network

sealed interface ApiResponse<out T> {

    companion object {
        private val start = Start<Nothing>()
        private val complete = Complete<Nothing>()

        fun <T> start(): ApiResponse<T> = start

        fun <T> complete(): ApiResponse<T> = complete

        fun <T> success(value: T): ApiResponse<T> = Success<T>(value = value)

        fun <T> failure(exception: Throwable): ApiResponse<T> = Failure<T>(exception = exception)
    }

    class Start<out T> : ApiResponse<T>

    sealed interface Result<out T> : ApiResponse<T> {

        val isSuccess: Boolean get() = this is Success

        val isFailure: Boolean get() = this is Failure
    }

    data class Success<out T>(val value: T) : Result<T>

    data class Failure<out T>(val exception: Throwable) : Result<T>

    class Complete<out T> : ApiResponse<T>
}
