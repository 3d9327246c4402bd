package com.zendevia.oto.kit.visitor

import androidx.lifecycle.ViewModel
import com.zendevia.oto.agent.AgentProvider
import com.zendevia.oto.agent.AgentServer
import com.zendevia.oto.agent.internal.entity.Visitor
import com.zendevia.oto.agent.internal.entity.VisitorFeed
import com.zendevia.oto.agent.internal.entity.hasCanHandleRequest
import com.zendevia.oto.common.di.Humming
import com.zendevia.oto.common.di.emptyArgs
import com.zendevia.oto.common.util.Box
import com.zendevia.oto.common.util.unbox
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map

/**
 * Exposes the agent server's visitor feeds and, for each feed, how many of its visitors the
 * current agent can handle.
 */
class FeedsViewModel : ViewModel() {
    /**
     * A getter, so the agent is looked up again on every read, and each count uses whichever agent
     * is provided at that moment.
     */
    private val agentId: String get() = Humming.visit(AgentProvider::class, null, emptyArgs()).provide().id
    /**
     * Looked up once, when the view model is created.
     */
    private val agentServer: AgentServer = Humming.visit(AgentServer::class, null, emptyArgs())
    fun getFeedsFlow(): StateFlow<List<VisitorFeed>> = agentServer.visitorFeedsFlow

    /**
     * Recomputed on each new visitor list: three visitors, two of them handleable, give 2.
     */
    fun countVisitorFeedRequestFlow(feed: VisitorFeed): Flow<Int> = getVisitorsFlow(feed).unbox().map {
        it.filterNeedHandle().size
    }

    /**
     * Boxed per-feed list, read here only by the count above.
     */
    private fun getVisitorsFlow(feed: VisitorFeed): StateFlow<Box<List<Visitor>>> = agentServer.getVisitorsFlow(feed)

    // Keeps the visitors with a request the current agent can handle.
    fun List<Visitor>.filterNeedHandle() = filter { item -> item.hasCanHandleRequest(agentId) }
}
