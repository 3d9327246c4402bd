/*
 * A predicate object that accepts every value by returning true unconditionally.
 */
package com.zendevia.oto.tc

object AlwaysTrueFilter : (Any) -> Boolean {
    override fun invoke(value: Any): Boolean {
        return true
    }
}
