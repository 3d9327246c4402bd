/*
 * Serializes paged loads behind a mutex, runs each loader on the IO dispatcher and folds its
 * result into a PagingState through the merger. A refresh must come first: it creates or updates
 * the state with new params, and later prev or next loads check hasMore and call moreLoader
 * against that state. Each load emits a start event, then success or failure, then completion on
 * eventFlow, and dataFlow takes the merged items after each success.
 */
package com.zendevia.oto.common.paging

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

internal class PagingLoader<P : Any, R : Any, E> (
    private val refreshLoader : suspend (P) -> R,
    private val moreLoader : suspend (LoadType.More, PagingState<P, R, E>) -> R,
    private val hasMore : (LoadType.More, PagingState<P, R, E>) -> Boolean,
    private val merger : PagingMerger<P, R, E>,
) {

    /**
     * Stays null until the first refresh; prev or next loads before then end as failure events.
     */
    private var state : PagingState<P,R,E>? = null

    private val lock = Mutex()

    /**
     * With no replay, events emitted while nobody collects are lost, and emit suspends until
     * active collectors take each event.
     */
    private val _eventFlow = MutableSharedFlow<LoadEvent<R>>()
    val eventFlow : Flow<LoadEvent<R>> = _eventFlow.asSharedFlow()

    private val _dataFlow = MutableStateFlow<List<E>>(getInitItems())
    val dataFlow : StateFlow<List<E>> = _dataFlow.asStateFlow()

    private fun getInitItems() = emptyList<E>()

    suspend fun refresh(params: P) {
        performLoad(params, LoadType.Refresh)
    }

    suspend fun loadPrev() {
        performLoad(null, LoadType.Prev)
    }

    suspend fun loadNext() {
        performLoad(null, LoadType.Next)
    }

    /**
     * Returns false before any refresh instead of asking hasMore.
     */
    fun hasNext() : Boolean {
        return state?.let {
            hasMore(LoadType.Next, it)
        } ?: false
    }

    fun hasPrev() : Boolean {
        return state?.let {
            hasMore(LoadType.Prev, it)
        } ?: false
    }

    private suspend fun performLoad(params: P?, type: LoadType) {
        // Only a refresh carries params
        require(type is LoadType.Refresh == (params != null))

        // Concurrent calls queue on the mutex, so a next load never reads state while a refresh is
        // changing it.
        lock.withLock {

            try {
                emitEvent(LoadEvent.start(type))
                val result = loadResult(params, type)
                state = resolveResult(result, type)
                emitData(state!!.items)
                emitEvent(LoadEvent.success(type, result))
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                // Errors, including NoMoreException and the missing-refresh error, become failure
                // events and do not reach the caller.
                emitEvent(LoadEvent.failure(type, e))
            } finally {
                emitEvent(LoadEvent.completion(type))
            }
        }
    }

    private suspend fun loadResult(params: P?, type: LoadType) : R {
        val loader = resolveLoader(params, type)
        return withContext(Dispatchers.IO) { loader() }
    }

    private fun resolveResult(result: R, type: LoadType) : PagingState<P,R,E> {
        // Never null here, because resolveLoader either set state during a refresh or threw.
        val state = state!!
        return merger.merge(state, result, type)
    }

    private fun resolveLoader(params: P?, type: LoadType) : suspend () -> R {
        when (type) {
            is LoadType.Refresh -> {
                val params = requireNotNull(params)
                // Params are stored before loading, so a failed refresh keeps the new params next
                // to the old items.
                state = state?.copy(params = params) ?: PagingState(params, null, null, getInitItems())
                return { refreshLoader(params) }
            }
            else -> {
                if (state == null) {
                    throw IllegalStateException("Must be refreshed at least once first.")
                }
                // Any type other than Refresh is treated as LoadType.More.
                type as LoadType.More
                if (!hasMore(type, state!!)) {
                    throw NoMoreException(type)
                } else {
                    return { moreLoader(type, state!!) }
                }
            }
        }
    }



    private suspend fun emitEvent(response : LoadEvent<R>) {
        _eventFlow.emit(response)
    }

    private fun emitData(data: List<E>) {
        _dataFlow.value = data
    }

}
