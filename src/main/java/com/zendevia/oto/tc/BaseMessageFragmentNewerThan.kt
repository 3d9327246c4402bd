package com.zendevia.oto.tc

import com.zendevia.oto.agent.internal.entity.TimeStamped

internal class BaseMessageFragmentNewerThan(
    private val it: TimeStamped,
) : (Any) -> Boolean {
    /**
     * Matches timestamped items created at or before the reference; equal times match too.
     */
    override fun invoke(it: Any): Boolean {
        // this.it is the stored reference and bare it is the tested item, e.g. reference 1000
        // matches item 1000 but not item 1001.
        return it is TimeStamped && this.it.createAt.time >= it.createAt.time
    }
}
