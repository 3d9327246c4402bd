/*
 * Extension functions that attach a PagingScrollTrigger to a RecyclerView as a scroll listener, or
 * detach it.
 */
package com.zendevia.oto.common.paging

import androidx.recyclerview.widget.RecyclerView

public fun RecyclerView.addPagingScrollTrigger(trigger: PagingScrollTrigger) {
    addOnScrollListener(trigger)
}

public fun RecyclerView.removePagingScrollTrigger(trigger: PagingScrollTrigger) {
    removeOnScrollListener(trigger)
}

public fun RecyclerView.addPagingScrollTrigger(
        loadPrev: () -> Unit = {},
        loadNext: () -> Unit = {},
): PagingScrollTrigger {
    // Returns the trigger so callers can complete loads or remove it.
    return PagingScrollTrigger(loadPrev, loadNext).also { addPagingScrollTrigger(it) }
}
