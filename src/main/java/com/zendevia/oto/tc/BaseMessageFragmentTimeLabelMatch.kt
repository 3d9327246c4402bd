/*
 * Predicate matching items equal to the given time label string.
 */
package com.zendevia.oto.tc

internal class BaseMessageFragmentTimeLabelMatch(
    private val timeLabel: String,
) : (Any) -> Boolean {
    override fun invoke(item: Any): Boolean {
        return item == timeLabel
    }
}
