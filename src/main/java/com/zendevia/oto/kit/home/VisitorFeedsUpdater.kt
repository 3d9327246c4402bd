/*
 * Returns a copy of the home state whose yourFeeds is the held feeds list, all other fields
 * unchanged.
 */
package com.zendevia.oto.kit.home

import com.zendevia.oto.agent.internal.entity.VisitorFeed

/** Updates state feeds. */
internal class VisitorFeedsUpdater(
    private val feeds: List<VisitorFeed>
) : (IRealHome.State) -> IRealHome.State {

    override fun invoke(state: IRealHome.State): IRealHome.State = state.copy(
        yourFeeds = this.feeds
    )
}
