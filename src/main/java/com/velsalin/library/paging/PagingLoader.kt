/*
 * Loads pages of items one request at a time and publishes the merged list. The refresh, loadPrev
 * and loadNext methods all go through performLoad, which holds a mutex, picks a loader, runs it on
 * the IO dispatcher and passes the result with the current page to the merger. For a load that
 * passes the parameter check, eventFlow reports start, then success or failure, then completion.
 * The page field is the shared state: hasMore checks read it, and each successful merge replaces
 * it and pushes its items to dataFlow.
 */
package com.velsalin.library.paging

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class PagingLoader<P, R, E>(
    private val refreshLoader: suspend (param: P) -> R,
    private val moreLoader: suspend (loadType: LoadType.More, previousPage: Page<E, R>) -> R,
    private val hasMore: (loadType: LoadType.More, previousPage: Page<E, R>) -> Boolean,
    private val merger: PagingMerger<E, R>
) {

    private val lock = Mutex()

    /**
     * Starts as an empty page and is replaced only after a load and merge both succeed.
     */
    private var page: Page<E, R> = Page(emptyList(), null, null)

    /**
     * With no replay or buffer, emit waits for current collectors, and events are dropped when
     * nobody collects.
     */
    private val _eventFlow = MutableSharedFlow<LoadEvent<R>>()
    val eventFlow: Flow<LoadEvent<R>> = _eventFlow.asSharedFlow()

    private val _dataFlow = MutableStateFlow<List<E>>(page.items)
    val dataFlow: StateFlow<List<E>> = _dataFlow.asStateFlow()

    suspend fun refresh(params: P) {
        performLoad(params, LoadType.Refresh)
    }

    suspend fun loadPrev() {
        performLoad(null, LoadType.Prev)
    }

    suspend fun loadNext() {
        performLoad(null, LoadType.Next)
    }

    fun hasNext() = hasMore(LoadType.Next, page)

    fun hasPrev() = hasMore(LoadType.Prev, page)

    private suspend fun performLoad(param: P?, loadType: LoadType) {
        // Refresh needs a non-null param and Prev/Next need null; a mismatch throws here, before
        // any event.
        require((loadType is LoadType.Refresh) == (param != null))

        lock.withLock {
            // Load errors are reported through eventFlow instead of being thrown.
            try {
                emitEvent(LoadEvent.start(loadType))
                val result = loadResult(param, loadType)
                page = resolveResult(result, loadType )
                emitData(page.items)
                emitEvent(LoadEvent.success(loadType, result))
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                emitEvent(LoadEvent.failure(loadType, e))
            } finally {
                emitEvent(LoadEvent.completion(loadType))
            }
        }
    }

    private suspend fun loadResult(param: P?, loadType: LoadType): R {
        val loader = resolveLoader(param, loadType)
        return withContext(Dispatchers.IO) { loader() }
    }

    private fun resolveResult(result: R, loadType: LoadType): Page<E, R>
            = merger.merge(page, result, loadType)

    private fun resolveLoader(param: P?, loadType: LoadType): suspend () -> R {
        return when (loadType) {
            is LoadType.Refresh -> suspend { refreshLoader.invoke(requireNotNull(param)) }
            else -> {
                loadType as LoadType.More
                if (hasMore(loadType, page)) {
                    suspend { moreLoader.invoke(loadType, page) }
                } else {
                    // Thrown before the loader runs, then caught in performLoad and reported as a
                    // failure event.
                    throw NoMoreException(loadType)
                }
            }
        }
    }

    private suspend fun emitEvent(response: LoadEvent<R>) {
        _eventFlow.emit(response)
    }

    private fun emitData(data: List<E>) {
        _dataFlow.value = data
    }
}
