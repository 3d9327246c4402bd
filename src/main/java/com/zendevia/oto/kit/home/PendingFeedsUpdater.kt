/*
 * Returns a copy of the home state whose queriedFeeds is the held feeds list; every other field is
 * kept.
 */
package com.zendevia.oto.kit.home

import com.zendevia.oto.agent.internal.entity.VisitorFeed

/** Updates state pendingFeeds. */
internal class PendingFeedsUpdater(
    private val feeds: List<VisitorFeed>
) : (IRealHome.State) -> IRealHome.State {

    override fun invoke(state: IRealHome.State): IRealHome.State = state.copy(
        queriedFeeds = feeds
    )
}
