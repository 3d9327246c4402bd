/*
 * Merges a newly loaded result into a Page according to the LoadType: Next appends its items and
 * stores the result as the next cursor, Prev prepends them and stores it as prev, and Refresh
 * replaces the items. The companion offers three merge strategies, each built from a function that
 * pulls the item list out of a result.
 */
package com.velsalin.library.paging

fun interface PagingMerger<E, R> {
    fun merge(page: Page<E, R>, result: R, type: LoadType): Page<E, R>
    companion object {
        // Default strategy: on Refresh the one result becomes both the prev and the next cursor,
        // so the page restarts from it in both directions.
        operator fun <E,R> invoke(extractItems:(R)->List<E>): PagingMerger<E, R> = PagingMerger { pagingData, result, type ->
            val newItems = extractItems(result)
            when(type) {
                is LoadType.Next -> pagingData.copy(items = pagingData.items + newItems, next = result)
                is LoadType.Prev -> pagingData.copy(items = newItems + pagingData.items, prev = result)
                is LoadType.Refresh -> pagingData.copy(items = newItems, prev = result, next = result)
            }
        }

        // Same as the default strategy except on Refresh.
        fun <E,R> Fallback(extractItems:(R)->List<E>): PagingMerger<E, R> = PagingMerger { pagingData, result, type ->
            val newItems = extractItems(result)
            when(type) {
                is LoadType.Next -> pagingData.copy(items = pagingData.items + newItems, next = result)
                is LoadType.Prev -> pagingData.copy(items = newItems + pagingData.items, prev = result)
                // An empty refresh keeps the items already loaded
                is LoadType.Refresh -> pagingData.copy(items = newItems.ifEmpty { pagingData.items }, prev = result, next = result)
            }
        }

        // Ignores both the current page and the load type, so every result replaces the whole page
        // and becomes both cursors.
        fun <E,R> SinglePage(extractItems:(R)->List<E>): PagingMerger<E, R> = PagingMerger { _, result, _ ->
            val newItems = extractItems(result)
            Page(items = newItems, prev = result, next = result)
        }
    }
}
