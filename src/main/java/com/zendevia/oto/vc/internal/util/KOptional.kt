/*
 * Mutable holder for a nullable value, created only through of and changed with set or clear.
 */
package com.zendevia.oto.vc.internal.util

internal class KOptional<T> {

    private var value: T?

    private constructor(value: T? = null) {
        this.value = value
    }

    fun set(value: T?) {
        this.value = value
    }

    fun clear() = set(null)

    fun getOrNull(): T? = value

    /**
     * Throws IllegalArgumentException with "value is null" while the holder is empty.
     */
    fun requireNotNull(): T = requireNotNull(value) { "value is null" }

    companion object {
        fun <T> of(value: T?): KOptional<T> = KOptional(value)
    }
}
