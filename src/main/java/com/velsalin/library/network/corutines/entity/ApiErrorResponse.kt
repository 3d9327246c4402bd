/*
 * Wraps a thrown error, also exposed through the base error property.
 */
package com.velsalin.library.network.corutines.entity

data class ApiErrorResponse<out T>(val throwable: Throwable): ApiResponse<T>(error = throwable)
