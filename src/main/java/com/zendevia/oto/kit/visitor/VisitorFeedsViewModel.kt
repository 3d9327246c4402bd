/*
 * A view model for an agent's visitor-feed screen: it binds to one chat channel, keeps the agent
 * server's feeds and visitors in step with the backend, searches feeds page by page, subscribes
 * and unsubscribes feeds, and switches the agent online or offline. init must run first, because
 * it sets the lateinit channel that most other methods read for channel.id. Backend results go
 * into agentServer through updateVisitorFeeds or into pagingLoader, and reach the UI through the
 * exposed flows. Failures are reported as short strings on toastMessage, and dependencies are
 * resolved through Humming.visit.
 */
package com.zendevia.oto.kit.visitor

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zendevia.oto.agent.AgentEvent
import com.zendevia.oto.agent.AgentProvider
import com.zendevia.oto.agent.AgentServer
import com.zendevia.oto.agent.Result
import com.zendevia.oto.agent.internal.entity.Conversation
import com.zendevia.oto.agent.internal.entity.PagedVisitorFeeds
import com.zendevia.oto.agent.internal.entity.Visitor
import com.zendevia.oto.agent.internal.entity.VisitorFeed
import com.zendevia.oto.agent.internal.entity.hasCanHandleRequest
import com.zendevia.oto.common.BizProvider
import com.zendevia.oto.common.di.Humming
import com.zendevia.oto.common.di.visit
import com.zendevia.oto.common.di.emptyArgs
import com.zendevia.oto.common.network.ApiResponse
import com.zendevia.oto.common.network.safeSync
import com.zendevia.oto.common.util.Box
import com.zendevia.oto.common.util.PagingLoader
import com.zendevia.oto.common.util.box
import com.zendevia.oto.common.util.unbox
import com.zendevia.oto.kit.channel.ChatChannel
import com.zendevia.oto.kit.channel.OnlineStatusRequest
import com.zendevia.oto.kit.internal.ApiService
import com.zendevia.oto.kit.shared.IHandleVideoSignalEvent
import com.zendevia.oto.vc.VideoCallState
import com.zendevia.oto.vc.VideoChatClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

class VisitorFeedsViewModel : ViewModel(), IHandleVideoSignalEvent {

    /**
     * Set by init and replaced whenever a later fetch of the channel succeeds; reading it before
     * init throws UninitializedPropertyAccessException.
     */
    internal lateinit var channel: ChatChannel

    /**
     * Has no replay, so a collector that subscribes after init has emitted never receives that
     * channel.
     */
    private val _chatChannelFlow = MutableSharedFlow<ChatChannel>()
    val chatChannelFlow: SharedFlow<ChatChannel> = _chatChannelFlow.asSharedFlow()

    override val agentServer: AgentServer = Humming.visit(emptyArgs())

    /**
     * Holds only the visitors this agent can handle, per filterValidRequest. Eagerly starts
     * collecting at once, and the value is an empty boxed list until the server flow first emits.
     */
    val allRequestVisitorsFlow: StateFlow<Box<List<Visitor>>> =
        agentServer.allVisitorsFlow.unbox().map { filterValidRequest(it).box() }.stateIn(
            viewModelScope, SharingStarted.Eagerly, emptyList<Visitor>().box()
        )

    private val apiService: ApiService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        Humming.visit(emptyArgs())
    }

    private val _onlineFlow = MutableStateFlow(true)
    val onlineFlow: StateFlow<Boolean> = _onlineFlow.asStateFlow()

    private val _toastMessage = MutableSharedFlow<String>()
    val toastMessage: Flow<String> = _toastMessage.asSharedFlow()

    /**
     * Only forwards to the interface's default implementation.
     */
    override suspend fun joinConversation(uuid: String): Result<Conversation> {
        return super.joinConversation(uuid)
    }

    /**
     * Read from the VideoChatClient singleton on each access, so every instance sees the same call
     * state.
     */
    override val callState: StateFlow<VideoCallState>
        get() = VideoChatClient.state

    val agentEventFlow: Flow<AgentEvent>
        get() = agentServer.eventFlow

    val yourVisitorFeedsFlow: StateFlow<List<VisitorFeed>>
        get() = agentServer.visitorFeedsFlow

    /**
     * Created on first use. The first page is queried by business, channel, query text and page
     * size. A later page follows paging.nextPath, and a blank path yields null instead of a
     * request.
     */
    private val pagingLoader: PagingLoader<QueryVisitorFeedParams, PagedVisitorFeeds, VisitorFeed> by lazy {
        PagingLoader(
            firstPageCall = {
                apiService.getVisitorFeeds(it.businessId, it.chatChannelId, it.query, it.size)
            },
            nextPageCall = {
                val nextPath = it.paging.nextPath
                if (nextPath.isBlank()) null else apiService.getNextPageVisitorFeeds(nextPath)
            },
            visitItems = { it.visitorFeeds },
        )
    }

    internal val searchVisitorFeedsResponseFlow: Flow<ApiResponse<PagedVisitorFeeds>>
        get() = pagingLoader.response

    internal val searchVisitorFeedsFlow: StateFlow<List<VisitorFeed>>
        get() = pagingLoader.data


    /**
     * Switches the server's current channel before fetching it. If the fetch succeeds, the fetched
     * channel replaces the argument, is emitted, and its feeds are pushed without updating the
     * chat channel (false). If the call throws, runCatching swallows the error and the original
     * initChannel is emitted instead.
     */
    internal fun init(initChannel: ChatChannel) {
        this.channel = initChannel
        viewModelScope.launch {
            agentServer.changeCurrentChatChannel(initChannel.id)
            runCatching {
                apiService.getChatChannel(initChannel.businessId, initChannel.id)
            }.getOrNull()?.also {
                this@VisitorFeedsViewModel.channel = it
                _chatChannelFlow.emit(it)
                updateVisitorFeedsAndChannel(it.visitorFeeds, false)
            } ?: run {
                _chatChannelFlow.emit(initChannel)
            }
        }
    }

    /**
     * A failed fetch is ignored without notice. On success, whether the chat channel is updated
     * follows the current online state.
     */
    internal fun refreshVisitorFeeds() {
        viewModelScope.launch {
            runCatching {
                apiService.getChatChannel(businessId, channel.id)
            }.getOrNull()?.also {
                channel = it
                updateVisitorFeedsAndChannel(it.visitorFeeds, onlineFlow.value)
            }
        }
    }

    private fun updateVisitorFeedsAndChannel(
        visitorFeeds: List<VisitorFeed>,
        updateChatChannel: Boolean
    ) {
        agentServer.updateVisitorFeeds(visitorFeeds, updateChatChannel)
    }

    internal fun getVisitorsFlow(feed: VisitorFeed): StateFlow<Box<List<Visitor>>> {
        return agentServer.getVisitorsFlow(feed)
    }

    /**
     * Emits, for each change in the feed's visitor list, how many of those visitors this agent can
     * handle.
     */
    internal fun countVisitorFeedRequestFlow(feed: VisitorFeed): Flow<Int> {
        return getVisitorsFlow(feed).unbox().map {
            filterValidRequest(it).count()
        }
    }

    /**
     * Each call starts a new first-page load with fresh params; an empty query is what subscribe
     * and unsubscribe use.
     */
    fun searchVisitorFeeds(query: String) {
        viewModelScope.launch {
            val params = createQueryParams(query)
            pagingLoader.loadFirst(params)
        }
    }

    fun searchVisitorVisitorFeedsNextPage() {
        viewModelScope.launch {
            pagingLoader.loadNext()
        }
    }


    /**
     * Runs on the IO dispatcher. On success it reloads the first page with an empty query, which
     * replaces any search in progress. An exception that safeSync absorbs (null) and a non-success
     * response both end in the toast.
     */
    fun subscribeVisitorFeed(feed: VisitorFeed) {
        viewModelScope.launch(Dispatchers.IO) {
            val response = apiService.subscribeVisitorFeed(businessId, channel.id, feed.id)
                .safeSync()
                .getOrNull()
            if (response?.isSuccessful == true) {
                searchVisitorFeeds("")
            } else {
                _toastMessage.emit("subscribe failed")
            }
        }
    }

    /**
     * Mirrors subscribeVisitorFeed, with its own failure text.
     */
    fun unsubscribeVisitorFeed(feed: VisitorFeed) {
        viewModelScope.launch(Dispatchers.IO) {
            val response = apiService.unsubscribeVisitorFeed(businessId, channel.id, feed.id)
                .safeSync()
                .getOrNull()
            if (response?.isSuccessful == true) {
                searchVisitorFeeds("")
            } else {
                _toastMessage.emit("unsubscribe failed")
            }
        }
    }

    private fun filterValidRequest(requests: List<Visitor>): List<Visitor> {
        // Read once into a local, so the provider is looked up once per call and not once per
        // visitor.
        val agentId = agentId
        return requests
            .filter { it.hasCanHandleRequest(agentId) }
    }

    /**
     * Resolved through the provider on every read and never cached.
     */
    private val businessId: String
        get() {
            val bizProvider = Humming.visit<BizProvider>(emptyArgs())
            return bizProvider.provide().businessId
        }

    private val agentId: String
        get() {
            val agentProvider = Humming.visit<AgentProvider>(emptyArgs())
            return agentProvider.provide().id
        }

    /**
     * The online flag changes only after the server accepts the new status; perform* runs first
     * and the flag is set after it. A thrown call and a non-success response both emit "Network
     * error" and leave the flag as it was.
     */
    internal fun switchOnlineOffline(online: Boolean) {
        viewModelScope.launch {
            val response = runCatching {
                apiService.toggleAgentOnlineStatus(
                    businessId,
                    channel.id,
                    OnlineStatusRequest(available = online)
                )
            }.getOrNull()
            if (response?.isSuccessful == true) {
                if (online) performOnline() else performOffline()
                _onlineFlow.value = online
            } else {
                _toastMessage.emit("Network error")
            }
        }
    }

    /**
     * Sets the flag optimistically and rejoins the private channel. When the cached channel has no
     * feeds, it refetches the channel instead of pushing an empty list.
     */
    internal fun performOnline() {
        viewModelScope.launch {
            _onlineFlow.value = true
            agentServer.joinPrivateChannel(true)
            if (channel.visitorFeeds.isEmpty()) {
                refreshVisitorFeeds()
            } else {
                updateVisitorFeedsAndChannel(channel.visitorFeeds, true)
            }
        }
    }

    internal fun performOffline() {
        // GlobalScope ties this coroutine to no view model, so the disconnect still runs after
        // viewModelScope has been cancelled.
        GlobalScope.launch(Dispatchers.Main) {
            _onlineFlow.value = false
            agentServer.disconnect()
        }
    }

    private fun createQueryParams(query: String): QueryVisitorFeedParams {
        return QueryVisitorFeedParams(businessId, channel.id, query)
    }

    /**
     * Page-size default of 20 applies to every search, since createQueryParams never passes a
     * size.
     */
    internal data class QueryVisitorFeedParams(
        val businessId: String,
        val chatChannelId: String,
        val query: String,
        val size: Int = 20,
    )
}
