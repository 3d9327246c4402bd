/*
 * Registers or unregisters a PagingBindTrigger as an item-bind listener on a KAdapter, so binds
 * reach the trigger, which may then call its load callbacks.
 */
@file:JvmName("PagingBindTriggerKt")

package com.zendevia.oto.common.paging

import com.zendevia.oto.common.adapter.KAdapter

/**
 * Returns the registered trigger so the caller can later report completeLoadPrev or
 * completeLoadNext and pass it to removePagingBindTrigger.
 */
fun KAdapter.addPagingBindTrigger(loadPrev: () -> Unit = {}, loadNext: () -> Unit = {}): PagingBindTrigger {
    val trigger = PagingBindTrigger(loadPrev, loadNext)
    addPagingBindTrigger(trigger)
    return trigger
}

fun KAdapter.addPagingBindTrigger(trigger: PagingBindTrigger) {
    addOnItemBindListener(trigger)
}

fun KAdapter.removePagingBindTrigger(trigger: PagingBindTrigger) {
    removeOnItemBindListener(trigger)
}
