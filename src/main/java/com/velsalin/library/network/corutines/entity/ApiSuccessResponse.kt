/*
 * Holds a successful value, also passed as the base class data.
 */
package com.velsalin.library.network.corutines.entity

data class ApiSuccessResponse<out T>(val response: T) : ApiResponse<T>(response)
