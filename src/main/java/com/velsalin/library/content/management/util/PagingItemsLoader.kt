/*
 * Pages through a source: load fetches a first response, loadMore derives the next from the
 * previous one, and visitItems turns each into items published on items; a fresh load replaces the
 * list, later pages append.
 */
package com.velsalin.library.content.management.util

import com.velsalin.library.camera.util.logger.Logger
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class PagingItemsLoader<R, T>(
    private val load: suspend () -> R,
    private val loadMore: suspend (previous: R) -> R,
    private val visitItems: (response: R) -> List<T>
) {
    private val _items: MutableStateFlow<List<T>> =
        MutableStateFlow(emptyList())
    val items: StateFlow<List<T>> = _items.asStateFlow()

    private var lastResponse: R? = null

    private var isLoading: AtomicBoolean = AtomicBoolean(false)

    suspend fun load(isLoadMore: Boolean) {
        val lastResponse = lastResponse
        // Paging needs a prior non-null response, so loading more before a first load does
        // nothing.
        if(isLoadMore && lastResponse == null) return
        // Calls made while one is in flight return at once rather than queue.
        if(isLoading.getAndSet(true)) return
        try {
            val response = if (isLoadMore) loadMore(lastResponse!!) else load()
            if (response != null) {
                this.lastResponse = response
                val loadedMedias = visitItems(response)
                _items.value = if (isLoadMore)
                    _items.value + loadedMedias
                else loadedMedias
            }
        } catch (t: Throwable) {
            // Failures are logged and swallowed, leaving items and lastResponse unchanged.
            Logger.getLogger("PagingItemsLoader").e { "load failed: $t" }
        } finally {
            isLoading.set(false)
        }
    }
}
