/*
 * Drives the agent's home screen by merging server-pushed visitor data, paged feed queries and
 * paged inbox results into one IRealHome.State held by container, and emitting one-off
 * IRealHome.Event values beside it. Actions enter through dispatch, which routes each to a
 * handler; most handlers launch a coroutine in viewModelScope, call ApiService or AgentServer,
 * then update state or emit an event. The init block wires flows from agentServer, feedLoader,
 * inboxLoader and the local inbox list into that state. Init or InitIfNot must run first: handlers
 * reading requireChannel throw while channel is null, and those using channel?.let do nothing.
 */
package com.zendevia.oto.kit.home

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.zendevia.oto.agent.AgentEvent
import com.zendevia.oto.agent.AgentProvider
import com.zendevia.oto.agent.AgentServer
import com.zendevia.oto.agent.Result
import com.zendevia.oto.agent.internal.entity.PagedVisitorFeeds
import com.zendevia.oto.agent.internal.entity.PartialVisitor
import com.zendevia.oto.agent.internal.entity.PartialVisitorPage
import com.zendevia.oto.agent.internal.entity.Visitor
import com.zendevia.oto.agent.internal.entity.VisitorFeed
import com.zendevia.oto.agent.loadMyInboxPage
import com.zendevia.oto.common.BizProvider
import com.zendevia.oto.common.ase.MutableContainer
import com.zendevia.oto.common.ase.container
import com.zendevia.oto.common.di.Humming
import com.zendevia.oto.common.di.emptyArgs
import com.zendevia.oto.common.network.ApiResponse
import com.zendevia.oto.common.network.body
import com.zendevia.oto.common.network.safeAsync
import com.zendevia.oto.common.util.Box
import com.zendevia.oto.agent.internal.entity.showInRequest
import com.zendevia.oto.agent.internal.entity.showInFeeds
import com.zendevia.oto.common.util.Logger
import com.zendevia.oto.common.util.PagingLoader
import com.zendevia.oto.common.util.PagingLoader2
import com.zendevia.oto.common.util.box
import com.zendevia.oto.common.util.context
import com.zendevia.oto.common.util.unbox
import com.zendevia.oto.commonui.R as CR
import com.zendevia.oto.kit.channel.ChatChannel
import com.zendevia.oto.kit.channel.OnlineStatusRequest
import com.zendevia.oto.kit.internal.ApiService
import com.zendevia.oto.vc.VideoCallState
import com.zendevia.oto.vc.VideoChatClient
import java.io.IOException
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNot
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.timeout
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import kotlinx.serialization.json.jsonPrimitive
import retrofit2.Call

/**
 * Extends AndroidViewModel so the application context is available for the localized strings built
 * in dispatchJoinPrivateChannelErrorEvent.
 */
internal class RealHomeViewModel(application: Application) : AndroidViewModel(application) {

    private val logger = Logger.getLogger("OTO_AGENT")

    /**
     * Resolved through Humming on first access; SYNCHRONIZED makes the initializer run once even
     * if coroutines on different dispatchers touch it at the same time.
     */
    internal val apiService: ApiService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        Humming.visit(ApiService::class, null, emptyArgs())
    }

    /**
     * Although lazy, this is resolved during construction, because the requestingVisitorsFlow
     * initializer below reads agentServer.allVisitorsFlow.
     */
    private val agentServer: AgentServer by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        Humming.visit(AgentServer::class, null, emptyArgs())
    }

    /**
     * Holds the passed-in channel first, then is replaced by the detailed copy from
     * getDetailedChatChannel whenever that request returns a body.
     */
    private var channel: ChatChannel? = null

    /**
     * Throws IllegalArgumentException when no channel has been set yet, so callers reached before
     * Init fail loudly.
     */
    private val requireChannel: ChatChannel get() = requireNotNull(channel)

    /**
     * SharingStarted.Eagerly begins collecting at construction, so value always holds the latest
     * filtered list; it starts as an empty box until the server emits.
     */
    private val requestingVisitorsFlow: StateFlow<Box<List<Visitor>>> = agentServer.allVisitorsFlow.map { visitors ->
        // visitors already answered or ignored are no longer requesting
        box(visitors.unbox.filter { it.showInRequest })
    }.stateIn(viewModelScope, SharingStarted.Eagerly, box(listOf()))

    /**
     * Looked up through BizProvider on every read, not cached, so each request uses whatever
     * business is current at that moment.
     */
    internal val businessId get() = Humming.visit(BizProvider::class, null, emptyArgs()).provide().businessId

    private val agentId get() = Humming.visit(AgentProvider::class, null, emptyArgs()).provide().id

    private val callStateFlow: StateFlow<VideoCallState> get() = VideoChatClient.state

    /**
     * The inbox list that backs state.partialVisitors; it is written only by
     * updateOrAddPartialVisitors, and the init block copies each new value into the state.
     */
    private val _partialVisitorsFlow = MutableStateFlow(box<List<PartialVisitor>>(listOf()))

    private val partialVisitorsFlow = _partialVisitorsFlow.asStateFlow()

    /**
     * Query parameters for one feed search; size defaults to 20, so createQueryParams always asks
     * for pages of 20.
     */
    data class QueryVisitorFeedParams(
        val businessId: String,
        val chatChannelId: String,
        val query: String,
        val size: Int = 20,
    )

    /**
     * Created on first use, which happens in init when feedLoader.data is collected; the two call
     * objects receive this view model to issue the first-page and next-page requests.
     */
    private val feedLoader by lazy {
        PagingLoader<QueryVisitorFeedParams, PagedVisitorFeeds, VisitorFeed>(
            QueryVisitorFeedsCall(this),
            NextPageFeedsCall(this),
            VisitorFeedsSelector
        )
    }

    /**
     * A null cursor asks for the first inbox page; handleLoadFirstInboxPage relies on the
     * defaults, so it requests a first page of 20.
     */
    data class QueryPartialVisitors(val cursor: String? = null, val pageSize: Int? = 20)

    /**
     * Refresh and next-page loaders share this view model; the cursor filter and visitor mapper
     * decide when another page exists and how a page becomes list items.
     */
    private val inboxLoader by lazy {
        PagingLoader2<QueryPartialVisitors, PartialVisitorPage, PartialVisitor>(
            InboxLoaderRefreshLoader(this),
            InboxLoaderNextLoader(this),
            InboxLoaderHasCursorFilter,
            InboxLoaderVisitorsMapper
        )
    }

    internal val container: MutableContainer<IRealHome.State, IRealHome.Event> by container(IRealHome.State())

    val stateFlow: StateFlow<IRealHome.State> = container.stateFlow

    val eventFlow: Flow<IRealHome.Event> = container.eventFlow

    init {
        // keep the requesting visitors of the state in sync
        requestingVisitorsFlow.onEach { visitors ->
            container.updateState { state ->
                state.copy(requestingVisitors = visitors)
            }
        }.flowOn(Dispatchers.Default).launchIn(viewModelScope)

        // Every replacement of the inbox list, from a loaded page or a server push, ends up here
        // and is applied to the state.
        partialVisitorsFlow.unbox().onEach { item ->
            updatePartialVisitors(item)
        }.flowOn(Dispatchers.Default).launchIn(viewModelScope)

        // the Feeds tab counts the visitors shown in feeds
        agentServer.allVisitorsFlow.unbox().map { visitors -> visitors.filter { it.showInFeeds }.size }.onEach { count ->
            container.updateState { it.copy(visitorCount = count) }
        }.flowOn(Dispatchers.Default).launchIn(viewModelScope)

        // Errors that pass NotAlreadyActiveFlow become a JoinChannelError event with localized
        // title and message.
        agentServer.eventFlow.filterIsInstance<AgentEvent.JoinChannelError>()
            .let(::NotAlreadyActiveFlow) // an already active channel is the multi-session prompt's case
            .onEach {
                dispatchJoinPrivateChannelErrorEvent(it)
            }.flowOn(Dispatchers.Default).launchIn(viewModelScope)

        // Only successful inbox pages carry visitors; failures and loading responses map to null
        // and are dropped, so a failed page leaves the current list unchanged.
        inboxLoader.response.map { response ->
            (response as? ApiResponse.Success)?.value?.visitors
        }.filterNotNull().onEach { update ->
            updateOrAddPartialVisitors(update)
        }.launchIn(viewModelScope)

        // Feeds this channel is subscribed to, as pushed by the agent server, kept apart from
        // queriedFeeds, the search results.
        agentServer.visitorFeedsFlow.onEach { feeds ->
            container.updateState { it.copy(yourFeeds = feeds) }
        }.launchIn(viewModelScope)

        feedLoader.data.onEach { feeds ->
            container.updateState { it.copy(queriedFeeds = feeds) }
        }.launchIn(viewModelScope)

        // Tells the UI that a feed query has finished, whatever its outcome, so it can stop a
        // loading indicator.
        feedLoader.response.filterIsInstance<ApiResponse.Complete<*>>().onEach {
            container.dispatchEvent(IRealHome.Event.QueryVisitorFeedsCompleted)
        }.launchIn(viewModelScope)

        // merge partial visitors pushed by the agent server into the inbox
        agentServer.eventFlow.filterIsInstance<AgentEvent.InboxVisitorUpdate>()
            .filter { it.visitors.isNotEmpty() }
            .distinctUntilChangedBy { it.visitors }
            .transformLatest { emit(it.visitors) }
            .filterIsInstance<List<PartialVisitor>>()
            .filterNot { it.isEmpty() }
            .onEach(::updateOrAddPartialVisitors)
            .launchIn(viewModelScope)
    }

    /**
     * Counts visitors of one feed that still show in requests; for example, three visitors of
     * which one has showInRequest false emit 2, and a new count follows each upstream emission.
     */
    internal fun countFeedRequestFlow(feed: VisitorFeed): Flow<Int> {
        return agentServer.getVisitorsFlow(feed).unbox().map { visitors ->
            visitors.filter { it.showInRequest }
        }.map { it.size }
    }

    /**
     * Actions not listed fall into else and are ignored.
     */
    internal fun dispatch(action: IRealHome.Action) {
        when (action) {
            is IRealHome.Action.Init -> handleInit(action.channel)
            is IRealHome.Action.InitIfNot -> {
                // Guards against re-initializing when the screen is shown again and a channel is
                // already set.
                if (channel == null) handleInit(action.channel)
            }
            is IRealHome.Action.Switch -> handleSwitch(action.online)
            is IRealHome.Action.ReloadVisitorFeeds -> handleReloadVisitorFeeds()
            is IRealHome.Action.QueryVisitorFeeds -> handleQueryVisitorFeeds(action.query)
            is IRealHome.Action.QueryNextVisitorFeeds -> handleQueryNextVisitorFeeds()
            is IRealHome.Action.SubscribeVisitorFeed -> handleSubscription(action.feed)
            is IRealHome.Action.UnsubscribeVisitorFeed -> handleUnsubscription(action.feed)
            is IRealHome.AnswerCall -> handleAnswerCall(action)
            is IRealHome.Action.LoadInboxPage -> handleLoadFirstInboxPage(action)
            is IRealHome.Action.LoadNextInboxPage -> handleLoadNextInboxPage(action)
            is IRealHome.Action.CheckPrivateChannel -> handleCheckPrivateChannel()
            else -> Unit
        }
    }

    /**
     * Setting channel before the coroutine starts lets handlers that read channel run while the
     * detailed fetch is still in flight. If that fetch yields no body, the passed channel stays
     * and its agentAvailable decides online or offline.
     */
    private fun handleInit(initChannel: ChatChannel) {
        channel = initChannel
        viewModelScope.launch {
            agentServer.changeCurrentChatChannel(initChannel.id)

            apiService.getDetailedChatChannel(initChannel.businessId, initChannel.id).safeAsync().body()?.let {
                channel = it
            }

            if (requireChannel.agentAvailable) {
                performOnline()
            } else {
                performOffline()
            }
        }
    }

    private fun handleSwitch(online: Boolean, force: Boolean = false) {
        // Skips the request when the state already matches; for example, Switch(true) while
        // isOnline is true sends nothing unless force is true.
        if (!force && stateFlow.value.isOnline == online) return
        viewModelScope.launch {
            val result = apiService.patchOnlineStatus(
                businessId, requireChannel.id, OnlineStatusRequest(online)
            ).safeAsync()

            // The local state flips only after the server accepts the change, so a failed request
            // leaves isOnline as it was and shows a toast.
            if (result.isSuccess) {
                if (online) performOnline() else performOffline()
            } else {
                container.dispatchEvent(IRealHome.Event.ShowToast("Failed to switch online status"))
            }
        }
    }

    private fun handleReloadVisitorFeeds() {
        reloadVisitorFeeds()
    }

    /**
     * Without a channel, the query is dropped silently.
     */
    private fun handleQueryVisitorFeeds(query: String) {
        channel?.id?.let { channelId ->
            viewModelScope.launch {
                val params = createQueryParams(query, channelId)

                feedLoader.loadFirst(params)
            }
        }
    }

    private fun handleQueryNextVisitorFeeds() {
        viewModelScope.launch {
            feedLoader.loadNext()
        }
    }

    /**
     * The apiService local captures the instance before the coroutine starts. On success, an empty
     * query reloads the full feed list so subscription marks refresh.
     */
    private fun handleSubscription(feed: VisitorFeed) {
        val apiService = apiService
        channel?.id?.let { channelId ->
            viewModelScope.launch {
                val result = apiService.subscribeVisitorFeed(businessId, channelId, feed.id).safeAsync()

                if (result.isSuccess) {
                    dispatch(IRealHome.Action.QueryVisitorFeeds(""))
                } else {
                    container.dispatchEvent(IRealHome.Event.ShowToast("subscribe failed"))
                }
            }
        }
    }

    /**
     * Mirrors handleSubscription, calling the unsubscribe endpoint and refreshing with an empty
     * query on success.
     */
    private fun handleUnsubscription(feed: VisitorFeed) {
        val apiService = apiService
        channel?.id?.let { channelId ->
            viewModelScope.launch {
                val result = apiService.unsubscribeVisitorFeed(businessId, channelId, feed.id).safeAsync()

                if (result.isSuccess) {
                    dispatch(IRealHome.Action.QueryVisitorFeeds(""))
                } else {
                    container.dispatchEvent(IRealHome.Event.ShowToast("unsubscribe failed"))
                }
            }
        }
    }

    /**
     * The action object itself is emitted as an event, so the UI handles call answering.
     */
    private fun handleAnswerCall(action: IRealHome.AnswerCall) {
        container.dispatchEvent(action)
    }

    /**
     * Inbox pages are requested only once the private channel is joined; if it is not joined yet,
     * this waits up to the timeout in waitJoinPrivateChannel and gives up without loading on
     * failure.
     */
    private fun handleLoadFirstInboxPage(action: IRealHome.Action.LoadInboxPage) {
        viewModelScope.launch {
            if (agentServer.isChannelJoined("private").not()) {
                val isChannelJoined = waitJoinPrivateChannel()
                if (isChannelJoined.not()) {
                    // stop getting inbox
                    return@launch
                }
            }

            inboxLoader.refresh(QueryPartialVisitors())
        }
    }

    /**
     * Returns true once a JoinChannelOk tagged "private" arrives. The timeout sits after the map,
     * so each JoinChannelOk resets the 30-second window, even one with another tag. On timeout,
     * catch swallows the exception, the flow completes, firstOrNull yields null, and the result is
     * false.
     */
    private suspend fun waitJoinPrivateChannel(): Boolean {
        val isPrivateChannelJoined = agentServer.eventFlow.filterIsInstance<AgentEvent>()
            .filter { it is AgentEvent.JoinChannelOk }.map { it as AgentEvent.JoinChannelOk }
            .timeout(30.seconds).catch {
                // give up waiting once the timeout is reached
            }.firstOrNull { // wait until we successfully joined private channel
                it.tag == "private"
            }

        return isPrivateChannelJoined != null
    }

    private fun handleLoadNextInboxPage(action: IRealHome.Action.LoadNextInboxPage) {
        viewModelScope.launch {
            inboxLoader.loadNext()
        }
    }

    /**
     * Runs only while online and with a non-blank current chat channel id; otherwise it does
     * nothing.
     */
    private fun handleCheckPrivateChannel() {
        // re-join the private channel when the agent is online with a selected chat channel
        if (stateFlow.value.isOnline && agentServer.currentChatChannelIdFlow.value.isNotBlank()) {
            viewModelScope.launch {
                agentServer.joinPrivateChannel(false)
            }
        }
    }

    /**
     * Takes the request as a function so subscribe and unsubscribe can share one path;
     * errorMessage is evaluated only when the request fails.
     */
    private fun performToggleSubscription(
        feed: VisitorFeed,
        call: (bizId: String, chatChannelId: String, feedId: String) -> Call<*>,
        errorMessage: () -> String
    ) {
        channel?.id?.let { channelId ->
            viewModelScope.launch {
                val request = call.invoke(businessId, channelId, feed.id)
                val response = request.safeAsync()

                if (response.isSuccess) {
                    // reload all visitor feeds.
                    dispatch(IRealHome.Action.QueryVisitorFeeds(""))
                } else {
                    container.dispatchEvent(IRealHome.Event.ShowToast(errorMessage.invoke()))
                }
            }
        }
    }

    /**
     * isOnline is set before joining so the UI reflects the switch at once. If the channel holds
     * no visitor feeds, they are fetched from the server; otherwise the cached list is pushed to
     * the agent server with the flag set to true.
     */
    private fun performOnline() {
        viewModelScope.launch {
            container.updateState { it.copy(isOnline = true) }

            agentServer.joinPrivateChannel(true)

            (if (requireChannel.visitorFeeds.isEmpty()) {
                reloadVisitorFeeds()
            } else {
                updateVisitorFeeds(requireChannel.visitorFeeds, true)
            })
        }
    }

    /**
     * The channel snapshot is taken outside the coroutine, and the call returns at once if it is
     * null. A fresh detailed channel replaces the field, and its feeds go to the agent server with
     * the current isOnline as the flag.
     */
    private fun reloadVisitorFeeds() {
        val channel = channel ?: return

        viewModelScope.launch {
            apiService.getDetailedChatChannel(channel.businessId, channel.id).safeAsync().body()?.let {
                this@RealHomeViewModel.channel = it // update channel
                updateVisitorFeeds(it.visitorFeeds, stateFlow.value.isOnline)
            }
        }
    }

    /**
     * Launched in GlobalScope on the main dispatcher, not viewModelScope, so it still runs after
     * the view model is cleared.
     */
    private fun performOffline() {
        GlobalScope.launch(Dispatchers.Main) {
            container.updateState { it.copy(isOnline = false) }
            agentServer.disconnect()
        }
    }

    private fun createQueryParams(query: String, channelId: String): QueryVisitorFeedParams {
        return QueryVisitorFeedParams(
            businessId = businessId, chatChannelId = channelId, query = query
        )
    }

    private fun updateVisitorFeeds(feeds: List<VisitorFeed>, updateVisitorFeedChannel: Boolean) {
        agentServer.updateVisitorFeeds(feeds, updateVisitorFeedChannel)
    }

    /**
     * Applies PartialVisitorsUpdater to the current state; the list passed in replaces what the
     * updater computes from it.
     */
    internal fun updatePartialVisitors(partialVisitors: List<PartialVisitor>) {
        container.updateState {
            PartialVisitorsUpdater(partialVisitors)(it)
        }
    }

    /**
     * Merges by visitorId: an existing entry is replaced in place and a new one appended, then the
     * whole list is sorted. For example, [A(1), B(2)] merged with [B'(2), C(3)] gives [A, B', C]
     * before sorting. If the update repeats an id, the later item wins, because the first is added
     * and then replaced.
     */
    internal fun updateOrAddPartialVisitors(update: List<PartialVisitor>) {
        val partialVisitors = partialVisitorsFlow.value.unbox.toMutableList()
        update.forEach { item ->
            val index = partialVisitors.indexOfFirst { it.visitorId == item.visitorId }
            if (index != -1) {
                partialVisitors[index] = item
            } else {
                partialVisitors.add(item)
            }
        }

        // Uses PartialVisitor's natural ordering, so its compareTo decides the inbox order.
        partialVisitors.sort() // re-sort the item
        _partialVisitorsFlow.value = box(partialVisitors)
    }

    /**
     * Builds the message from the localized failure text and appends the reason in parentheses
     * only when it is non-blank; with no reason, the message is the failure text alone.
     */
    internal fun dispatchJoinPrivateChannelErrorEvent(error: AgentEvent.JoinChannelError) {
        val ctx = context
        val reason = error.payload["reason"]?.toString()
        val errorTitle = ctx.getString(CR.string.oto_join_error)
        val errorMessage = StringBuilder(ctx.getString(CR.string.oto_join_channel_failed)).apply {
            if (!reason.isNullOrBlank()) {
                append("(").append(reason).append(")")
            }
        }
        container.dispatchEvent(IRealHome.Event.JoinChannelError(errorTitle, errorMessage.toString()))
    }

    /**
     * Unwraps a Result.Ok page; any other result becomes an IOException carrying cursor, pageSize
     * and the result, so the caller sees a failure instead of an empty page.
     */
    internal suspend fun requestPartialVisitorPage(cursor: String?, pageSize: Int?): PartialVisitorPage {
        return when (val result = agentServer.loadMyInboxPage(cursor, pageSize)) {
            is Result.Ok -> result.value
            else -> throw IOException("load partial visitor page failed: cursor=$cursor, pageSize=$pageSize, result=$result")
        }
    }

}
