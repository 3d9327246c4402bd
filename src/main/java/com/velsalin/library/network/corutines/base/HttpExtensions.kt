/*
 * Wraps a suspending request in an ApiResponse. executeHttp runs the block and wraps the returned
 * value in ApiSuccessResponse. Any throwable other than cancellation becomes an ApiErrorResponse.
 */
package com.velsalin.library.network.corutines.base

import com.velsalin.library.network.corutines.entity.ApiErrorResponse
import com.velsalin.library.network.corutines.entity.ApiFailedResponse
import com.velsalin.library.network.corutines.entity.ApiResponse
import com.velsalin.library.network.corutines.entity.ApiSuccessResponse
import kotlin.coroutines.cancellation.CancellationException

/**
 * Any throw from block, except cancellation which is rethrown, becomes ApiErrorResponse. A returned value, even
 * null, becomes ApiSuccessResponse.
 */
suspend fun <T> executeHttp(block: suspend () -> T): ApiResponse<T> {
    return try {
        getHttpSuccessResponse(block())
    } catch (e: CancellationException) {
        // Rethrown so coroutine cancellation propagates instead of being reported as an
        // ApiErrorResponse.
        throw e
    } catch (e: Throwable) {
         handleHttpError<T>(e)
    }
}

private fun <T> handleHttpError(e: Throwable): ApiErrorResponse<T> {
    return ApiErrorResponse(e)
}

private fun <T> handleHttpOk(data: T?): ApiResponse<T> {
    return if (data != null) {
        getHttpSuccessResponse(data)
    } else {
        // A null body becomes failure code -1 with a fixed message, not a success.
        ApiFailedResponse(-1, "request failed")
    }
}

private fun <T> getHttpSuccessResponse(response: T): ApiResponse<T> {
    return ApiSuccessResponse(response)
}
