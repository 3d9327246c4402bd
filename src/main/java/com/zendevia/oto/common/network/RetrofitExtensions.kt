/*
 * Wraps Retrofit Call execution so that non-2xx statuses and thrown exceptions become values
 * instead of escaping to the caller. safeSync and safeAsync produce a Result, which body and
 * requireBody then unwrap. safeFire produces a Flow of ApiResponse events. The onResponse helpers
 * observe those events without changing them, while filterBody and filterResult narrow the stream.
 */
package com.zendevia.oto.common.network

import com.zendevia.oto.common.util.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import retrofit2.Call
import retrofit2.HttpException
import retrofit2.Response

/**
 * 安全发起同步请求
 * @return [Result]<[Response]>
 */
internal fun <T> Call<T>.safeSync(): Result<Response<T>> = runCatching {
    // execute blocks the calling thread, and any exception it throws is captured by runCatching as
    // a failure.
    val response = execute()
    // A non-2xx status such as 404 is turned into an HttpException, so it lands in the failure
    // branch rather than in a success that holds an error body.
    if (!response.isSuccessful) throw HttpException(response)
    return Result.success(response)
}

/**
 * 安全发起异步请求
 * @return [Result]<[Response]>
 */
internal suspend fun <T> Call<T>.safeAsync(): Result<Response<T>> = withContext(Dispatchers.IO) {
    // Runs the blocking execute on the IO dispatcher so the caller's thread is not blocked, and
    // handles failures the same way safeSync does.
    runCatching {
        val response = execute()
        if (!response.isSuccessful) throw HttpException(response)
        return@runCatching response
    }
}

/**
 * 获取Result中的Response Body
 * @return Response Body
 */
fun <T> Result<Response<T>>.body(): T? {
    // Returns null both for a failed Result and for a successful response with no body, so a
    // caller cannot tell these two cases apart.
    return getOrNull()?.body()
}

/**
 * 获取Result中的Response Body
 * @return Response Body, Result错误时抛出错误
 */
fun <T> Result<Response<T>>.requireBody(): T? {
    // Rethrows the captured exception on failure, but a successful response with no body still
    // yields null.
    return getOrThrow().body()
}

/**
 * 安全发起Flow请求
 * @return [Flow]<[ApiResponse]>
 */
fun <T> Call<T>.safeFire(): Flow<ApiResponse<T>> = flow<Response<T>> {
    // The flow is cold: execute runs on each collection, and it runs on the IO dispatcher because
    // of the trailing flowOn.
    emit(execute())
}.map {
    if (it.isSuccessful) ApiResponse.success(it.body() as T) else ApiResponse.failure(HttpException(it))
}.onStart { emit(ApiResponse.start<T>()) }.catch {
    Logger.getLogger("HttpRequest").e(it) { "${request()} execute failed!" }
    emit(ApiResponse.failure(it))
}.onCompletion { emit(ApiResponse.complete<T>()) }.flowOn(Dispatchers.IO)

/**
 * 拦截成功结果
 * @param block 回调成功结果
 * @return [Flow]<[ApiResponse]>
 */
fun <T> Flow<ApiResponse<T>>.onResponseSuccess(block: (value: ApiResponse.Success<T>) -> Unit): Flow<ApiResponse<T>> {
    return this.onEach {
        // Every item passes through unchanged, and block runs only for Success, before downstream
        // sees the item.
        if (it is ApiResponse.Success<*>) block(it as ApiResponse.Success<T>)
    }
}

/**
 * 拦截错误结果
 * @param block 回调错误结果
 * @return [Flow]<[ApiResponse]>
 */
fun <T> Flow<ApiResponse<T>>.onResponseFailure(block: (value: ApiResponse.Failure<T>) -> Unit): Flow<ApiResponse<T>> {
    return this.onEach {
        if (it is ApiResponse.Failure<*>) block(it as ApiResponse.Failure<T>)
    }
}

/**
 * 拦截[ApiResponse.Start]数据
 * @param block 回调开始数据
 * @return [Flow]<[ApiResponse]>
 */
fun <T> Flow<ApiResponse<T>>.onResponseStart(block: (value: ApiResponse.Start<T>) -> Unit): Flow<ApiResponse<T>> {
    return this.onEach {
        if (it is ApiResponse.Start<*>) block(it as ApiResponse.Start<T>)
    }
}

/**
 * 拦截[ApiResponse.Complete]数据
 * @param block 回调结束数据
 * @return [Flow]<[ApiResponse]>
 */
fun <T> Flow<ApiResponse<T>>.onResponseComplete(block: (value: ApiResponse.Complete<T>) -> Unit): Flow<ApiResponse<T>> {
    return this.onEach {
        if (it is ApiResponse.Complete<*>) block(it as ApiResponse.Complete<T>)
    }
}

/**
 * 过滤ApiResponse数据返回 if [ApiResponse.Success]
 * @return [ApiResponse.Success.value]
 */
fun <T> Flow<ApiResponse<T>>.filterBody(): Flow<T> = flow {
    collect { response ->
        if (response is ApiResponse.Success<*>) {
            // Start, Failure and Complete items are dropped, so collectors receive only the
            // success bodies.
            val value = response.value as T
            emit(value)
        }
    }
}

/**
 * 过滤ApiResponse Result ApiClient数据返回
 * @return [ApiResponse.Result]
 */
fun <T> Flow<ApiResponse<T>>.filterResult(): Flow<ApiResponse.Result<T>> = flow {
    // Items that are not ApiResponse.Result are dropped.
    collect { response ->
        if (response is ApiResponse.Result<*>) emit(response as ApiResponse.Result<T>)
    }
}
