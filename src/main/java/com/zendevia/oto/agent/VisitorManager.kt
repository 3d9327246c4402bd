/*
 * Declares a closeable manager of visitor feeds. It exposes the feed list and all visitors as
 * StateFlows, and a map from each feed to its VisitorUpdater as a Flow. Callers fetch a feed's
 * updater or visitors flow, and replace the feed set with updateVisitorFeeds.
 */
package com.zendevia.oto.agent

import com.zendevia.oto.agent.internal.VisitorManagerImpl
import com.zendevia.oto.agent.internal.entity.Visitor
import com.zendevia.oto.agent.internal.entity.VisitorFeed
import com.zendevia.oto.common.util.Box
import java.io.Closeable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

public interface VisitorManager : Closeable {

    public val visitorFeedsFlow: StateFlow<List<VisitorFeed>>

    public val visitorUpdatersFlow: Flow<Map<VisitorFeed, VisitorUpdater>>

    public val allVisitorsFlow: StateFlow<Box<List<Visitor>>>

    public fun getVisitorUpdater(feed: VisitorFeed): VisitorUpdater

    public fun getVisitorsFlow(feed: VisitorFeed): StateFlow<Box<List<Visitor>>>

    public fun updateVisitorFeeds(
        feeds: List<VisitorFeed>,
    )

    public fun removeAllVisitors()

    public companion object {
        // Lets callers write VisitorManager(); each call returns a new VisitorManagerImpl.
        public operator fun invoke(): VisitorManager {
            return VisitorManagerImpl()
        }
    }
}
