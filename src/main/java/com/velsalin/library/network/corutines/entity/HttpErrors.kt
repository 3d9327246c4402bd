/*
 * Shows user-facing toasts for failures. handlingApiExceptions uses a fixed message for known
 * HttpError codes and otherwise the server's message. handlingExceptions toasts only for Retrofit
 * HTTP errors.
 */
package com.velsalin.library.network.corutines.entity

import com.google.gson.JsonParseException
import com.velsalin.library.network.corutines.toast
import java.net.SocketTimeoutException
import java.util.concurrent.CancellationException
import retrofit2.HttpException

fun handlingApiExceptions(code: Int?, errorMsg:String?) =
   when (code) {
        // A known code uses the enum's fixed text and ignores errorMsg; for example, 401 shows the
        // session-expired message. A null code falls to the else branch.
        HttpError.TOKEN_EXPIRE.code -> toast(HttpError.TOKEN_EXPIRE.errorMsg)    // 提示 token 过期
        HttpError.PARAMS_ERROR.code -> toast(HttpError.PARAMS_ERROR.errorMsg)  // 提示错误信息
        else -> errorMsg?.let { toast(it) }
    }

fun handlingExceptions(e: Throwable) {
    when (e) {
        is HttpException -> {
            // message() is Retrofit's HTTP status message, not Throwable.message.
            toast(e.message())
        }
        is CancellationException -> {

        }
        is SocketTimeoutException -> {

        }
        is JsonParseException -> {

        }
        else -> {

        }
    }
}

// Business codes with a fixed user-facing message: 401 for an expired token, 400 for bad parameters.
enum class HttpError(val code: Int, val errorMsg: String) {
    TOKEN_EXPIRE(401, "Your session has expired, please sign in again"),
    PARAMS_ERROR(400, "Invalid request parameters"),
}
