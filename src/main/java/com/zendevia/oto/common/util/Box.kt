package com.zendevia.oto.common.util

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

fun <T> T.box(): Box<T> = Box(this)

/**
 * Emits the unbox value of each upstream element, keeping the upstream order.
 */
fun <T> Flow<Box<T>>.unbox(): Flow<T> = map {
    it.unbox
}
