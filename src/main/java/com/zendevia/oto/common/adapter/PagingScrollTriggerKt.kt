package com.zendevia.oto.common.adapter

import androidx.recyclerview.widget.RecyclerView

/**
 * Adds a specified paging scroll trigger to the RecyclerView.
 *
 * @param trigger The trigger to be added.
 * @see RecyclerView.addOnScrollListener
 */
fun RecyclerView.addPagingScrollTrigger(trigger: PagingScrollTrigger) = addOnScrollListener(trigger)

/**
 * Removes a specified paging scroll trigger from the RecyclerView.
 *
 * @param trigger The trigger to be removed.
 * @see RecyclerView.removeOnScrollListener
 */
fun RecyclerView.removePagingScrollTrigger(trigger: PagingScrollTrigger) = removeOnScrollListener(trigger)

/**
 * Adds a new paging scroll trigger to the RecyclerView with optional callbacks.
 *
 * @param loadPrev Callback for loading more items in the previous direction. Default is an empty lambda.
 * @param loadNext Callback for loading more items in the next direction. Default is an empty lambda.
 * @return The newly created PagingScrollTrigger.
 */
fun RecyclerView.addPagingScrollTrigger(
    loadPrev: () -> Unit = {},
    loadNext: () -> Unit = {}
) = PagingScrollTrigger(loadPrev, loadNext)
    .apply { addPagingScrollTrigger(this) }
