/*
 * Predicate matching any item equal, by ==, to the stored time label.
 */
package com.zendevia.oto.tc

internal class BaseMessageFragmentFound(
    private val timeLabel: Any,
) : (Any) -> Boolean {
    override fun invoke(item: Any): Boolean {
        return item == timeLabel
    }
}
