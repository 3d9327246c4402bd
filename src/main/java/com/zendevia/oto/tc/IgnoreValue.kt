/*
 * Consumer function that accepts any non-null value and discards it.
 */
package com.zendevia.oto.tc

object IgnoreValue : (Any) -> Unit {
    override fun invoke(value: Any) {
        // no-op
    }
}
