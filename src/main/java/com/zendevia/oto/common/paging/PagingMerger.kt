/*
 * Builds strategies that fold one loaded page result into a PagingState, choosing by LoadType how
 * the new items join the held list and which stored result, prev or next, is replaced. Each
 * strategy reads items through the supplied extractItems function and returns a copy, leaving
 * params unchanged.
 */
package com.zendevia.oto.common.paging

public fun interface PagingMerger<P : Any, R : Any, E> {
    public fun merge(state: PagingState<P, R, E>, result: R, type: LoadType): PagingState<P, R, E>

    public companion object {

        public operator fun <P : Any, R : Any, E> invoke(
                extractItems: (R) -> List<E>
        ): PagingMerger<P, R, E> {
            // Refresh replaces the list and both stored results; Prev prepends and Next appends,
            // so items [a, b] with a Prev page [x] become [x, a, b].
            return PagingMerger { state, result, type ->
                val items = extractItems(result)
                when (type) {
                    is LoadType.Refresh -> state.copy(prev = result, next = result, items = items)
                    is LoadType.Prev -> state.copy(prev = result, items = items + state.items)
                    is LoadType.Next -> state.copy(next = result, items = state.items + items)
                }
            }
        }

        public fun <P : Any, R : Any, E> Fallback(
                extractItems: (R) -> List<E>
        ): PagingMerger<P, R, E> {
            return PagingMerger { state, result, type ->
                val items = extractItems(result)
                when (type) {
                    is LoadType.Refresh -> {
                        state.copy(
                                prev = result,
                                next = result,
                                items = items.ifEmpty { state.items },
                        )
                    }
                    is LoadType.Prev -> state.copy(prev = result, items = items + state.items)
                    is LoadType.Next -> state.copy(next = result, items = state.items + items)
                }
            }
        }

        public fun <P : Any, R : Any, E> SinglePage(
                extractItems: (R) -> List<E>
        ): PagingMerger<P, R, E> {
            return PagingMerger { state, result, _ ->
                state.copy(prev = result, next = result, items = extractItems(result))
            }
        }
    }
}
