/*
 * Builds a visitor's page-view history as one flat list of date headers, each followed by that
 * date's page views, and also exposes flows of single page-view messages and of all visitors.
 * Joining a visitor's profile channel fetches the page views, sorts them newest first, groups them
 * by month and day, and publishes the result to items. Leaving the channel is a separate call.
 * items starts empty.
 */
package com.zendevia.oto.kit.visitor.datail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zendevia.oto.agent.AgentServer
import com.zendevia.oto.agent.Result
import com.zendevia.oto.agent.internal.entity.PageView
import com.zendevia.oto.agent.internal.entity.SinglePageViewPayload
import com.zendevia.oto.agent.internal.entity.Visitor
import com.zendevia.oto.common.di.Humming
import com.zendevia.oto.common.di.emptyArgs
import com.zendevia.oto.common.util.launch
import com.zendevia.oto.common.util.unbox
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

internal class VisitorDetailViewModel : ViewModel() {
    private val args = emptyArgs()
    private val agentServer: AgentServer by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        Humming.visit(AgentServer::class, null, args)
    }
    private val _items = MutableStateFlow<List<Any>>(emptyList())
    val items = _items.asStateFlow()
    /**
     * The initializer reads agentServer, so the lazy server is resolved while the view model is
     * being built. The predicate accepts every "page_view" message.
     */
    val singlePageView: Flow<PageView> = agentServer.convertMessage<SinglePageViewPayload>(
        arrayOf("page_view"),
        (object : TypeToken<SinglePageViewPayload>() {}).type
    ) { true }
        .map { it.pageView }

    val visitorList: Flow<List<Visitor>> = agentServer.allVisitorsFlow.unbox()

    fun joinVisitorProfileChannel(visitorId: String) {
        launch {
            when (val result = agentServer.joinVisitorProfileChannel(visitorId)) {
                is Result.Ok -> {
                    val sortedPageViews: List<PageView> = result.value.pageViews.sortedByDescending { it.createdAt }
                    // groupBy keeps keys in first-seen order, so dates follow the newest-first
                    // sort. For example, sorted views A (date X), B (date Y), C (date X) give [X,
                    // A, C, Y, B].
                    val dateWithSinglePageViews =
                        sortedPageViews.groupBy { it.monthAndDay }
                    // Each date header is followed by that day's page views.
                    val items = mutableListOf<Any>()
                    for ((date, pageViews) in dateWithSinglePageViews) {
                        items.add(date)
                        items.addAll(pageViews)
                    }
                    // Replaces the whole list. A result that is not Ok leaves the previous items
                    // unchanged.
                    _items.value = items
                }
                else -> {}
            }
        }
    }

    fun leaveVisitorProfileChannel() {
        viewModelScope.launch {
            agentServer.leaveVisitorProfileChannel()
        }
    }
}
