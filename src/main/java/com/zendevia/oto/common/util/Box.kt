package com.zendevia.oto.common.util

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Wraps a value with identity equality, so a StateFlow emits each new box even for an equal value.
 */
class Box<T>(val unbox: T) {
    override fun toString(): String = "Box($unbox)"
}

fun <T> T.box(): Box<T> = Box(this)

/**
 * Emits the unbox value of each upstream element, keeping the upstream order.
 */
fun <T> Flow<Box<T>>.unbox(): Flow<T> = map {
    it.unbox
}
