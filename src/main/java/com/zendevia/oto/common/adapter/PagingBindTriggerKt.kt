package com.zendevia.oto.common.adapter

/**
 * Adds a specified paging bind trigger to the adapter.
 *
 * @param trigger The trigger to be added.
 * @see KAdapter.addOnItemBindListener
 */
fun KAdapter.addPagingBindTrigger(trigger: PagingBindTrigger) = addOnItemBindListener(trigger)

/**
 * Removes a specified paging bind trigger from the adapter.
 *
 * @param trigger The trigger to be removed.
 * @see KAdapter.removeOnItemBindListener
 */
fun KAdapter.removePagingBindTrigger(trigger: PagingBindTrigger) = removeOnItemBindListener(trigger)

/**
 * Adds a new paging bind trigger to the adapter with optional callbacks.
 *
 * @param loadPrev Callback for loading more items in the previous direction. Default is an empty lambda.
 * @param loadNext Callback for loading more items in the next direction. Default is an empty lambda.
 * @return The newly created PagingBindTrigger.
 */
fun KAdapter.addPagingBindTrigger(
    loadPrev: () -> Unit = {},
    loadNext: () -> Unit = {}
): PagingBindTrigger = PagingBindTrigger(loadPrev, loadNext)
    .apply { addPagingBindTrigger(this) }
