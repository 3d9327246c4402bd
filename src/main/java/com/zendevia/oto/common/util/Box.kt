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

/** The function form of [T.box], for callers that write box(value). */
@JvmName("boxOf")
fun <T> box(value: T): Box<T> = Box(value)

/**
 * Emits the unbox value of each upstream element, keeping the upstream order.
 */
fun <T> Flow<Box<T>>.unbox(): Flow<T> = map {
    it.unbox
}
