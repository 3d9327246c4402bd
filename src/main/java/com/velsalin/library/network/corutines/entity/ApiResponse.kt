package com.velsalin.library.network.corutines.entity

import java.io.Serializable

/**
 * A sealed class that encapsulates successful outcome with a value of type [T]
 * or a failure with message and statusCode
 */
sealed class ApiResponse<out T>(
    open val data: T? = null,
    open val code: Int = 200,
    open val errorMsg: String? = null,
    open val error: Throwable? = null
) : Serializable {

    /**
     * Depends only on code, which only ApiFailedResponse sets; every other subclass keeps the
     * default 200.
     */
    val isSuccess: Boolean
        get() {
            return code in 200..299
        }

    override fun toString(): String {
        return "ApiResponse(" +
                "data=$data, " +
                "errorCode=$code, " +
                "errorMsg=$errorMsg, " +
                "error=$error" +
                ")"
    }


}
