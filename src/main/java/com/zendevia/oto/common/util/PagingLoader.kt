package com.zendevia.oto.common.util

import com.zendevia.oto.common.network.ApiResponse
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.HttpException

/**
 * Class to handle paging logic. When [loadFirst] is called, it will emit [ApiResponse] to [response] and emit the items to [data].
 * When [loadNext] is called, it will also emit [ApiResponse] to [response] and merge with existing data and emit the items to [data].
 * [response] is consistent with the network lifecycle for [loadFirst], [loadNext] functions.
 * [data] contains all the items loaded since the first page.
 */
class PagingLoader<P, R : Any, E>(
    private val firstPageCall: (P) -> Call<R>,
    private val nextPageCall: (R) -> Call<R>?, // New endpoint call on next page
    private val visitItems: (R) -> List<E>  // API result visitor to extract data sub list
) {
    internal var lastResult: R? = null

    private val logger = Logger.getLogger(this)

    private val isLoading = AtomicBoolean(false)

    /**
     * With no replay, one buffered slot and DROP_OLDEST, emit never suspends; a slow collector may
     * miss start or success and see only the latest event.
     */
    private val _apiResponse = MutableSharedFlow<ApiResponse<R>>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val response: Flow<ApiResponse<R>> = _apiResponse.asSharedFlow()

    private val _data = MutableStateFlow<List<E>>(emptyList())
    val data: StateFlow<List<E>> = _data.asStateFlow()

    suspend fun loadFirst(params: P) = realLoad(params, false)
    suspend fun loadNext() = realLoad(null, true)

    /**
     * The function will achieve two tasks:
     * 1. Emit loading api response. Start() first, then success() or failure(), finally complete(). After complete(),
     *  another start() can be sent.
     * 2. Handle data emit.
     */
    private suspend fun realLoad(params: P?, isLoadNext: Boolean) {
        // loadFirst must pass non-null params and loadNext passes null; a null params from
        // loadFirst fails here with IllegalArgumentException.
        require(isLoadNext != (params != null))

        // loadNext before any page has loaded, or after a null body, returns without emitting
        // anything.
        val call = getCall(params, isLoadNext) ?: return

        // Only one loading process may run at a time; calls made while loading are ignored.
        if (!isLoading.compareAndSet(false, true)) return

        logger.d { "paging loader: params=$params, isLoadNext=$isLoadNext, lastResult=$lastResult" }

        try {
            emitApiResponse(ApiResponse.start())
            // execute() blocks the thread, so it runs on the IO dispatcher.
            val response = withContext(Dispatchers.IO) { call.execute() }
            // A non-2xx reply becomes a failure and lastResult stays as it was, so the next
            // loadNext requests the same page again.
            if (!response.isSuccessful) throw HttpException(response)
            val result = response.body()
            updateLastResult(result)
            val newItems = result?.let { visitItems(it) } ?: emptyList()
            // The emitted items include all of current page and previous pages
            emitItems(if (isLoadNext) data.value + newItems else newItems)
            emitApiResponse(ApiResponse.success(result as R))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            emitApiResponse(ApiResponse.failure(e))
        } finally {
            // The flag is cleared before complete is emitted, so a collector reacting to complete
            // can start another load.
            isLoading.set(false)
            emitApiResponse(ApiResponse.complete())
        }
    }

    private fun getCall(params: P?, isLoadNext: Boolean): Call<R>? = if (isLoadNext) {
        lastResult?.let { nextPageCall(it) }
    } else {
        firstPageCall(requireNotNull(params))
    }

    private suspend fun emitApiResponse(response: ApiResponse<R>) = _apiResponse.emit(response)

    private fun emitItems(items: List<E>) {
        _data.value = items
    }

    private fun updateLastResult(result: R?) {
        lastResult = result
    }
}
