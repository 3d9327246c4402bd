/*
 * Mutable holder for a nullable value that can only be created through of or ofNull; require
 * throws IllegalArgumentException when the value is null.
 */
package com.zendevia.oto.common.util

class KOptional<T> private constructor(private var value: T? = null) {
    fun set(value: T?) {
        this.value = value
    }

    fun clear() {
        value = null
    }

    fun get(): T? = value

    fun require(): T = requireNotNull(value) { "value is null" }

    companion object {
        fun <T> of(value: T): KOptional<T> = KOptional(value)
        fun <T> ofNull(): KOptional<T> = KOptional(null)
    }
}
