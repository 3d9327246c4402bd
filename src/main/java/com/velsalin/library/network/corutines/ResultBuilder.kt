/*
 * Turns an ApiResponse into callbacks. parseData builds a ResultBuilder and lets the caller's
 * block replace any handler. It then runs the one handler that matches the response subtype,
 * followed by onComplete. Handlers the caller leaves unset keep their defaults: failures and
 * errors toast their message when it is not null.
 */
package com.velsalin.library.network.corutines

import com.velsalin.library.network.corutines.entity.ApiEmptyResponse
import com.velsalin.library.network.corutines.entity.ApiErrorResponse
import com.velsalin.library.network.corutines.entity.ApiFailedResponse
import com.velsalin.library.network.corutines.entity.ApiResponse
import com.velsalin.library.network.corutines.entity.ApiSuccessResponse

class ResultBuilder<T> {
    var onSuccess: (T) -> Unit = {}               //成功回调
    var onDataEmpty: () -> Unit = {}              //数据为null 一般用在返回数据都是null ，只有code errormsg 值
    /**
     * The default ignores code and shows nothing when errMsg is null.
     */
    var onFailed: (code: Int, errMsg: String?) -> Unit = { _: Int, errMsg: String? ->
        errMsg?.let { toast(it) } // 处理业务报错
    }
    var onError: (e: Throwable) -> Unit = { e: Throwable ->
        // 处理请求报错、参数转换报错
        e.message?.let { toast(it) }
    }
    var onComplete: () -> Unit = {}
}

inline fun <T> ApiResponse<T>.parseData(listenerBuilder: ResultBuilder<T>.() -> Unit) {
    val resultBuilder = ResultBuilder<T>().also(listenerBuilder)
    when (this) {
        is ApiSuccessResponse -> resultBuilder.onSuccess(this.response)
        is ApiEmptyResponse -> resultBuilder.onDataEmpty()
        is ApiFailedResponse -> resultBuilder.onFailed(code, errorMsg)
        is ApiErrorResponse -> resultBuilder.onError(this.throwable)
    }
    // Runs after the matching branch, for every subtype.
    resultBuilder.onComplete()
}
