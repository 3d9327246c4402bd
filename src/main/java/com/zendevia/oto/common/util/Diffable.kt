/*
 * Equality hooks used for diffing, and both default to plain equals.
 */
package com.zendevia.oto.common.util

interface Diffable<T> {
    fun areSame(other: T): Boolean = this == other

    fun areContentSame(other: T): Boolean = this == other
}
