/*
 * Holds params, the results at each loaded edge, and the merged items.
 */
package com.zendevia.oto.common.paging

public data class PagingState<P : Any, R : Any, E>(
        val params: P,
        val prev: R?,
        val next: R?,
        val items: List<E>,
)
