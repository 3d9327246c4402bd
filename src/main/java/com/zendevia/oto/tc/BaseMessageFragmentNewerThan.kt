/*
 * Predicate true for TimeStamped items whose createAt is at or before the reference's, so
 * non-TimeStamped items never match.
 */
package com.zendevia.oto.tc

import com.zendevia.oto.agent.internal.entity.TimeStamped

internal class BaseMessageFragmentNewerThan(
    private val reference: TimeStamped,
) : (Any) -> Boolean {
    override fun invoke(item: Any): Boolean {
        // e.g. reference 1000 matches item 1000 but not item 1001.
        return item is TimeStamped && reference.createAt.time >= item.createAt.time
    }
}
