/*
 * Carries a business failure code and message into the base fields.
 */
package com.velsalin.library.network.corutines.entity

data class ApiFailedResponse<out T>(override val code: Int, override val errorMsg: String?) : ApiResponse<T>(errorMsg = errorMsg, code = code)
