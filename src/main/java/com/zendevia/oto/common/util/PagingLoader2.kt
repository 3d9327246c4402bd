/*
 * Loads a paged list: refresh starts from caller parameters, and loadNext builds the next page
 * from the last result it kept. Both go through performLoad, which runs the chosen loader on the
 * IO dispatcher, stores the result for the next call and publishes the accumulated items through
 * data. Each load reports on response as start, then success or failure, then complete. An atomic
 * flag drops any call made while another load is running instead of queueing it.
 */
package com.zendevia.oto.common.util

import com.zendevia.oto.common.network.ApiResponse
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext

internal class PagingLoader2<P, R, E>(
    private val refreshLoader: suspend (P) -> R,
    private val nextLoader: suspend (R) -> R,
    private val hasNext: (R) -> Boolean,
    private val visitData: (R) -> List<E>
) {

    /**
     * Only set after a load succeeds, so loadNext does nothing until a refresh has succeeded, and
     * a failed load leaves the older result in place.
     */
    private var previousResult: R? = null

    private var isLoading: AtomicBoolean = AtomicBoolean(false)

    /**
     * With no replay or buffer, emit waits until every current collector has taken the event, and
     * events sent while nobody collects are lost.
     */
    private val _response: MutableSharedFlow<ApiResponse<R>> = MutableSharedFlow()
    val response: Flow<ApiResponse<R>> = _response.asSharedFlow()

    /**
     * The state of the data.
     * It is transmitted each time the refresh and next data are fetched.
     */
    private val _data: MutableStateFlow<List<E>> = MutableStateFlow(emptyList())
    val data: StateFlow<List<E>> = _data.asStateFlow()

    suspend fun refresh(params: P) {
        performLoad(params = params, next = false)
    }

    suspend fun loadNext() {
        performLoad(params = null, next = true)
    }

    private suspend fun performLoad(params: P?, next: Boolean) {
        // Refresh must pass params and next must pass null; a refresh called with a null value of
        // a nullable P fails here with IllegalArgumentException.
        require(value = next == (params == null))

        // A null loader means there is no earlier result or hasNext said no; the call returns
        // before taking the flag and sends no response events.
        val once = getOnceLoader(params, next) ?: return

        if (!isLoading.compareAndSet(false, true)) {
            // Prevent simultaneous execution of refresh & next.
            return
        }

        try {
            val start = ApiResponse.start<R>()
            emitApiResponse(response = start)

            val result: R = withContext(Dispatchers.IO) {
                once.invoke()
            }
            updatePreviousResult(result)
            val visitData: List<E> = visitData.invoke(result)
            // With 20 items shown and a next page of 10, data becomes 30 items; a refresh replaces
            // the list instead.
            val dataList: List<E> = if (next) data.value + visitData else visitData
            emitData(data = dataList)

            val success = ApiResponse.success(result)
            emitApiResponse(response = success)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            val failure = ApiResponse.failure<R>(exception = e)
            emitApiResponse(response = failure)
        } finally {
            // Cleared before complete is sent, so a collector that reacts to complete can start
            // another load.
            isLoading.set(false)
            val complete = ApiResponse.complete<R>()
            emitApiResponse(response = complete)
        }
    }

    private fun getOnceLoader(
        params: P?,
        next: Boolean
    ): (suspend () -> R)? {
        return if (!next) {
            suspend {
                val p = requireNotNull(params)
                refreshLoader.invoke(p)
            }
        } else {
            val previous = previousResult ?: return null

            // The loader keeps the result read now, so it pages from that result even if a later
            // load replaces it.
            return if (hasNext.invoke(previous)) {
                suspend {
                    nextLoader.invoke(previous)
                }
            } else {
                null
            }
        }
    }

    private suspend fun emitApiResponse(response: ApiResponse<R>) {
        _response.emit(value = response)
    }

    private fun emitData(data: List<E>) {
        _data.value = data
    }

    private fun updatePreviousResult(result: R) {
        previousResult = result
    }
}
