/*
 * Connects an agent to socket channels, keeps the visitor lists current and turns socket traffic
 * into AgentEvent flows. SocketServer messages and events take two paths. Handler coroutines
 * update VisitorManager and the private-channel state. Each item is also mapped into zero to two
 * AgentEvents in the shared eventFlow, which drives the per-tag channel-event map, multi-session
 * handling and reporting. Mutable state shared across these paths is overrideConnection,
 * _privateChannelState and the chat channel id persisted in AgentStore. initialize must run before
 * any join, and a chat channel id must be set before a topic can be built.
 */
package com.zendevia.oto.agent.internal

import android.app.Activity
import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.zendevia.oto.agent.AgentEvent
import com.zendevia.oto.agent.AgentProvider
import com.zendevia.oto.agent.AgentServer
import com.zendevia.oto.agent.Result
import com.zendevia.oto.agent.VideoCallParamsProvider
import com.zendevia.oto.agent.VisitorManager
import com.zendevia.oto.agent.WSConsts
import com.zendevia.oto.agent.findConversationById
import com.zendevia.oto.agent.findConversationByVisitorId
import com.zendevia.oto.agent.internal.entity.CallStarted
import com.zendevia.oto.agent.internal.entity.CallTerminated
import com.zendevia.oto.agent.internal.entity.Conversation
import com.zendevia.oto.agent.internal.entity.ConversationPayload
import com.zendevia.oto.agent.internal.entity.JoinPrivatePayload
import com.zendevia.oto.agent.internal.entity.JoinVisitorFeedPayload
import com.zendevia.oto.agent.internal.entity.MessagesPayload
import com.zendevia.oto.agent.internal.entity.PageViewsPayload
import com.zendevia.oto.agent.internal.entity.VideoCallStatus
import com.zendevia.oto.agent.internal.entity.Visitor
import com.zendevia.oto.agent.internal.entity.VisitorBusy
import com.zendevia.oto.agent.internal.entity.VisitorFeed
import com.zendevia.oto.agent.internal.entity.VisitorUpdate
import com.zendevia.oto.agent.internal.entity.visitorId
import com.zendevia.oto.agent.toResult
import com.zendevia.oto.common.AuthProvider
import com.zendevia.oto.common.Authorization
import com.zendevia.oto.common.di.Humming
import com.zendevia.oto.common.di.emptyArgs
import com.zendevia.oto.common.di.lazyVisit
import com.zendevia.oto.common.util.Box
import com.zendevia.oto.common.util.asSingleFlow
import com.zendevia.oto.common.util.toast
import com.zendevia.oto.common.util.unbox
import com.zendevia.oto.commonui.R
import com.zendevia.oto.socket.ConnectEvent
import com.zendevia.oto.socket.JoinEvent
import com.zendevia.oto.socket.LeaveEvent
import com.zendevia.oto.socket.SocketEvent
import com.zendevia.oto.socket.SocketMsg
import com.zendevia.oto.socket.SocketServer
import com.zendevia.oto.socket.filterEvents
import com.zendevia.oto.socket.payloadAs
import com.zendevia.oto.socket.push2
import com.zendevia.oto.vc.VideoCallClientSettings
import com.zendevia.oto.vc.VideoCallState
import com.zendevia.oto.vc.VideoChatClient
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.runningFold
import kotlinx.coroutines.flow.scan
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Every collector below is launched in the class's own scope from init or field initializers, so
 * they all start as soon as an instance is constructed.
 */
internal class AgentServerImpl : AgentServer {

    /**
     * Collectors launched here run on the main thread unless a flowOn moves their upstream
     * elsewhere.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    private val store: AgentStore by lazyVisit<AgentStore>()

    private val visitorManager = VisitorManager()

    private val socketServer = SocketServer()

    /**
     * Holds the raw id, empty included, seeded from the store. The public flow below derives from
     * it.
     */
    private val _currentChannelIdFlow = MutableStateFlow(store.readChatChannelId())

    /**
     * Empty ids are dropped, so this keeps the last non-empty id. Every non-empty value that
     * passes is written back to the store.
     */
    override val currentChatChannelIdFlow: StateFlow<String> =
        _currentChannelIdFlow
            .filter { it.isNotEmpty() }
            .onEach { store.saveChatChannelId(it) }
            .stateIn(scope, SharingStarted.Eagerly, store.readChatChannelId())

    /**
     * Built on first use. The first callback leaves through forceLeaveActivity; the second rejoins
     * the private channel with override set.
     */
    private val multiSessionsPrompt by lazy {
        MultiSessionsDetectedPrompt(
            { forceLeave() },
            { forceJoinPrivateChannel() },
        )
    }

    /**
     * Sent as override_connection in the private join payload. It is set on a successful private
     * join and on a forced switch. It is cleared by multi-session detection, leavePrivateChannel
     * and reset.
     */
    private var overrideConnection = false

    /**
     * Prefers the id from AgentProvider and caches it. If that id is blank, falls back to the last
     * cached one. For example, "a7" is saved and returned, while "" returns whatever "a7" was
     * stored earlier.
     */
    internal fun getAgentId(): String {
        val fromAuth = Humming.visit(AgentProvider::class, null, emptyArgs()).provide().id
        return if (fromAuth.isNotBlank()) {
            store.saveAgentId(fromAuth)
            fromAuth
        } else {
            store.readAgentId()
        }
    }

    override val allVisitorsFlow: StateFlow<Box<List<Visitor>>>
        get() = visitorManager.allVisitorsFlow

    override val visitorFeedsFlow: StateFlow<List<VisitorFeed>>
        get() = visitorManager.visitorFeedsFlow

    /**
     * Recomputed on every visitor-list emission, with getAgentId called each time. Only
     * conversations whose agentId matches the current agent are kept; visitors with no
     * conversation are skipped.
     */
    override val myConversationsFlow: StateFlow<List<Conversation>> =
        allVisitorsFlow
            .unbox()
            .map { visitors ->
                val agentId = getAgentId()
                visitors.mapNotNull { it.conversation }.filter { it.agentId == agentId }
            }
            .stateIn(scope, SharingStarted.Eagerly, emptyList())

    /**
     * Each socket item becomes zero, one or two AgentEvents. The flow is shared eagerly with no
     * replay, so a subscriber only sees events emitted after it subscribes.
     */
    override val eventFlow: Flow<AgentEvent> =
        merge(
            socketServer.messages.flatMapMerge { toAgentEventFlow(it) },
            socketServer.events.flatMapMerge { toAgentEventFlow(it) },
        ).shareIn(scope, SharingStarted.Eagerly)

    /**
     * Folds channel events into a map of the latest event per tag. Feeds with the same id share a
     * single entry (see updateChannelEvent).
     */
    override val channelEventFlow: StateFlow<Map<Any, AgentEvent.ChannelEvent>> =
        eventFlow
            .filterIsInstance<AgentEvent.ChannelEvent>()
            .scan(mapOf<Any, AgentEvent.ChannelEvent>()) { map, event ->
                updateChannelEvent(map, event)
            }
            .stateIn(scope, SharingStarted.Eagerly, emptyMap())

    /**
     * True after a private join succeeds. False after the private channel is left or the socket
     * closes.
     */
    private val _privateChannelState = MutableStateFlow(false)
    override val privateChannelState: StateFlow<Boolean> = _privateChannelState.asStateFlow()

    init {
        // The onEach sits upstream of flowOn, so handleSocketMsg runs on IO while collection stays
        // on the main scope.
        socketServer.messages
            .onEach { handleSocketMsg(it) }
            .flowOn(Dispatchers.IO)
            .launchIn(scope)
        socketServer.events
            .onEach { handleSocketEvent(it) }
            .flowOn(Dispatchers.IO)
            .launchIn(scope)
        // Fired both by a private join rejected as already active and by a server-side force close
        // of the private channel.
        eventFlow
            .filterIsInstance<AgentEvent.MultiSessionsDetected>()
            .onEach { handleMultiSessionsDetected() }
            .launchIn(scope)
        // Reports the success or failure of each private-channel join.
        eventFlow
            .filterIsInstance<AgentEvent.JoinChannel>()
            .filter { it.tag == "private" }
            .onEach { reportJoinPrivate(it) }
            .launchIn(scope)
        // Turns the visitor list into the set of incoming calls it currently shows.
        allVisitorsFlow
            .unbox()
            .map { visitors ->
                visitors.mapNotNull { it.toIncomingCallEvent() }.toSet()
            }
            // report only the incoming calls that were not present in the previous emission
            .runningFold(emptySet<IncomingCallEvent>()) { previous, current ->
                reportIncomingCallImpression(current - previous)
                // Returning the current set makes it the previous set for the next emission. With
                // previous {A} and current {A,B}, only B is reported; if A drops out and later
                // returns, A is reported again.
                current
            }
            .launchIn(scope)
    }

    // ==================================
    // Public interface
    //

    override fun isConnectedOrConnecting(): Boolean = socketServer.isConnectedOrConnecting()

    /**
     * Closes any existing socket before setting it up again. The token is read through a lambda,
     * so socketServer gets the auth value at the moment it calls it; non-Bearer authorization
     * yields null.
     */
    override fun initialize() {
        socketServer.close()
        socketServer.setup(
            wssUrl,
            { (authProvider.provide() as? Authorization.Bearer)?.accessToken },
        )
    }

    /**
     * Empty ids are accepted here but never reach currentChatChannelIdFlow.
     */
    override fun changeCurrentChatChannel(chatChannelId: String) {
        _currentChannelIdFlow.value = chatChannelId
    }

    /**
     * Typed view of raw socket messages. filterTag picks the channel tags, events picks the event
     * names, and payloads are parsed as typeOfT.
     */
    override fun <T> convertMessage(
        events: Array<String>,
        typeOfT: Type,
        filterTag: (tag: Any) -> Boolean,
    ): Flow<T> =
        socketServer
            .messages
            .filter { filterTag(it.tag) }
            .filterEvents(*events)
            .payloadAs<T>(typeOfT)

    override fun getVisitorsFlow(feed: VisitorFeed): StateFlow<Box<List<Visitor>>> =
        visitorManager.getVisitorsFlow(feed)

    /**
     * Always updates the in-memory feeds. Channel membership is synced asynchronously only when
     * asked; any exception from that launch is not returned to the caller.
     */
    override fun updateVisitorFeeds(feeds: List<VisitorFeed>, updateVisitorFeedChannel: Boolean) {
        visitorManager.updateVisitorFeeds(feeds)
        if (updateVisitorFeedChannel) {
            scope.launch {
                updateVisitorFeedChannels(feeds)
            }
        }
    }

    /**
     * Every topic builder depends on this. With no chat channel chosen, join calls throw
     * IllegalStateException instead of sending a topic with an empty segment. The id just set by
     * changeCurrentChatChannel is read first: currentChatChannelIdFlow takes it on a later main-loop turn.
     */
    private fun getRequireCurrentChannelId(): String =
        _currentChannelIdFlow.value.ifEmpty { currentChatChannelIdFlow.value }.ifEmpty { throw IllegalStateException("currentChatChannelId is empty.") }

    override suspend fun startConversation(
        visitorId: String,
        conversationId: String?,
    ): Result<ConversationPayload> {
        // The elvis binds tighter than ==. The flag is true only when no conversation id is passed
        // and no existing conversation is found for the visitor.
        val agentInitiated = conversationId ?: findConversationByVisitorId(visitorId)?.id == null
        // conversation_id is sent only when non-blank; otherwise only visitor_id is sent.
        val payload = mutableMapOf<String, Any>("visitor_id" to visitorId).apply {
            if (!conversationId.isNullOrBlank()) {
                put("conversation_id", conversationId)
            }
        }
        // Sent on the private channel. The join is reported only when the reply parses as Ok.
        val ret = push<ConversationPayload>(
            tag = "private",
            event = "join_conversation",
            payload = payload,
            typeOfT = object : TypeToken<ConversationPayload>() {}.type,
        )
        if (ret is Result.Ok) {
            reportJoinConversation(visitorId, ret.value.conversation.id, agentInitiated)
        }
        return ret
    }

    /**
     * Also pushed on the private channel, with only the conversation id in the payload.
     */
    override suspend fun endConversation(conversationId: String): Result<ConversationPayload> {
        val payload = mapOf("conversation_id" to conversationId)
        return push(
            tag = "private",
            event = "terminate_conversation",
            payload = payload,
            typeOfT = object : TypeToken<ConversationPayload>() {}.type,
        )
    }

    /**
     * The tag is the feed object itself. With channel "c1" and feed id "f9", the topic is
     * "oto:visitor_feed:c1:f9".
     */
    override suspend fun joinVisitorFeedChannel(
        feed: VisitorFeed,
        forceRejoin: Boolean,
    ): Result<JoinVisitorFeedPayload> {
        val topic = buildString {
            append("oto:visitor_feed")
            append(":")
            append(getRequireCurrentChannelId())
            append(":")
            append(feed.id)
        }
        return joinChannel(feed, topic, forceRejoin)
    }

    override suspend fun leaveVisitorFeedChannel(feed: VisitorFeed): Result<Any?> =
        leaveChannel(feed)

    override suspend fun updateVisitorFeedChannels(feeds: List<VisitorFeed>) {
        // Starts as the wanted set and ends holding only the feeds that still need a join.
        val feedsToBeUpdated = feeds.toMutableSet()

        // leave channel which not in feeds
        socketServer.allTags.filterIsInstance<VisitorFeed>().forEach { feed ->
            if (feedsToBeUpdated.remove(feed).not()) {
                // A joined feed that is not wanted is left. A joined feed that is wanted is
                // removed from the set, so it is not joined again. Matching uses VisitorFeed
                // equality.
                socketServer.leaveChannel(feed)
            }
        }

        // new channel that is not exist
        feedsToBeUpdated.forEach { afterChange ->
            joinVisitorFeedChannel(afterChange)
        }
    }

    /**
     * Leaves every channel whose tag is a VisitorFeed, one at a time.
     */
    override suspend fun leaveAllVisitorFeedChannels() {
        socketServer.allTags.filterIsInstance<VisitorFeed>().let { leaveChannels(it) }
    }

    /**
     * Channel "c1" and agent "a7" give "oto:agent:private:c1:a7".
     */
    override suspend fun joinPrivateChannel(forceRejoin: Boolean): Result<JoinPrivatePayload> {
        val agentId = getAgentId()
        val topic = buildString {
            append("oto:agent")
            append(":")
            append("private")
            append(":")
            append(getRequireCurrentChannelId())
            append(":")
            append(agentId)
        }
        // A closure, so overrideConnection is read when socketServer builds the payload rather
        // than when this method runs.
        val payloadGetter = {
            mapOf(
                "override_connection" to overrideConnection,
                "multi_conversation" to true,
            )
        }
        return joinChannel("private", topic, forceRejoin, payloadGetter)
    }

    /**
     * The override flag is cleared after the leave returns, whatever its result.
     */
    override suspend fun leavePrivateChannel(): Result<Any?> = leaveChannel<Any?>("private").also { overrideConnection = false }

    /**
     * Each visitor gets its own tag from WSConsts, so several message channels can be joined at
     * once.
     */
    override suspend fun joinMessageChannel(
        visitorId: String,
        forceRejoin: Boolean,
    ): Result<MessagesPayload> {
        val topic = buildString {
            append("oto:message")
            append(":")
            append(getRequireCurrentChannelId())
            append(":")
            append(visitorId)
        }
        // The same tag derivation is used by leaveMessageChannel, so a join and its leave always
        // match.
        val tag = WSConsts.getMessageTag(visitorId)
        return joinChannel(tag, topic, forceRejoin)
    }

    override suspend fun leaveMessageChannel(visitorId: String): Result<Any?> {
        val tag = WSConsts.getMessageTag(visitorId)
        return leaveChannel(tag)
    }

    override suspend fun leaveAllMessageChannel() {
        socketServer.allTags.filter(WSConsts::isMessageTag).let { leaveChannels(it) }
    }

    /**
     * All profiles share the single "visitor_profile" tag. Joining for another visitor changes the
     * topic, so joinChannel leaves the old channel first.
     */
    override suspend fun joinVisitorProfileChannel(
        visitorId: String,
        forceRejoin: Boolean
    ): Result<PageViewsPayload> {
        val topic = buildString {
            append("oto:visitor_profile")
            append(":")
            append(getRequireCurrentChannelId())
            append(":")
            append(visitorId)
        }
        return joinChannel(
            tag = "visitor_profile",
            topic = topic,
            forceRejoin = forceRejoin,
        )
    }

    override suspend fun leaveVisitorProfileChannel(): Result<Any?> = leaveChannel<Any?>("visitor_profile")

    /**
     * Sends on the channel for the tag and converts the raw reply into Result<T> using typeOfT.
     */
    override suspend fun <T> push(
        tag: Any,
        event: String,
        payload: Map<String, Any>,
        typeOfT: Type,
    ): Result<T> = socketServer.push2(tag, event, payload).toResult(typeOfT)

    override fun isChannelJoined(tag: Any): Boolean = socketServer.isChannelJoined(tag)

    /**
     * Keeps VisitorManager usable but empties it. close shuts VisitorManager down instead.
     */
    override suspend fun disconnect() {
        socketServer.disconnect()
        visitorManager.removeAllVisitors()
        reset()
    }

    override fun close() {
        socketServer.close()
        visitorManager.close()
        reset()
    }

    /**
     * Clears the store, but _currentChannelIdFlow keeps its in-memory id.
     */
    private fun reset() {
        store.clear()
        overrideConnection = false
    }
    // ==================================
    // Inner
    //

    internal suspend fun handleSocketMsg(message: SocketMsg) {
        when (message.event) {
            "visitor_list_update" -> {
                val update = message.payloadAs<VisitorUpdate>()
                updateVisitors(message.tag, update)
            }
        }
    }

    /**
     * Updates for non-feed tags are dropped. Leaves are applied first, then updates, then joins,
     * and one emit publishes the combined result.
     */
    private fun updateVisitors(tag: Any, update: VisitorUpdate) {
        if (tag !is VisitorFeed) return
        val updater = visitorManager.getVisitorUpdater(tag)
        update.leaves?.let {
            updater.remove(it)
        }
        update.updates?.let { updater.update(it) }
        update.joins?.let { updater.join(it) }
        updater.emit()
    }

    private fun replaceVisitors(feed: VisitorFeed, event: JoinEvent.Ok) {
        // A join reply carries the full list, so it replaces the feed's visitors. A missing list
        // clears them.
        val visitors = event.payloadAs<JoinVisitorFeedPayload>().visitors ?: emptyList()
        visitorManager.getVisitorUpdater(feed).replace(visitors).emit()
    }

    /**
     * The server rejected the private join because this agent already has an active session.
     */
    private fun isMultiSessionsDetected(event: JoinEvent.Error) =
        event.tag == "private" && event.payload["reason"] == "REASON_ALREADY_ACTIVE"

    /**
     * The server closed the private channel with no reason while socketServer still holds that
     * channel.
     */
    private fun isPrivateChannelForceClosed(message: SocketMsg) =
        message.tag == "private" &&
            message.event == "phx_close" &&
            message.payload["reason"] == null &&
            socketServer.isChannelExist(message.tag)

    /**
     * Cleared so the next private join does not take over the other session unless the agent
     * chooses to switch.
     */
    private fun handleMultiSessionsDetected() {
        overrideConnection = false
        scope.launch(Dispatchers.Main) {
            val videoCallState = VideoChatClient.state.value
            when {
                // During an active call that is not already ending, the call is failed through
                // VideoChatClient and no prompt is shown.
                videoCallState is VideoCallState.Active && videoCallState !is VideoCallState.Ending -> {
                    VideoChatClient.onInternalError(
                        videoCallState.conversationId,
                        videoCallState.remoteUserId
                    )
                }

                else -> {
                    val context = runCatching {
                        Humming.visit(Context::class, null, emptyArgs()) as? Activity
                    }.getOrNull()
                    // Counts as background when no Activity resolves, when the Activity is not a
                    // LifecycleOwner, or when it is below RESUMED. The prompt is shown only in the
                    // foreground.
                    val isVCInBackground = (context as? LifecycleOwner)
                        ?.lifecycle
                        ?.currentState
                        ?.isAtLeast(Lifecycle.State.RESUMED)
                        ?.not() ?: true

                    if (!isVCInBackground) {
                        multiSessionsPrompt.show(context)
                    }
                }
            }
        }
    }

    internal fun forceLeave() {
        scope.launch(Dispatchers.Main) {
            forceLeaveActivity()
        }
    }

    internal fun forceJoinPrivateChannel() {
        scope.launch(Dispatchers.Main) {
            // Set before joining so the payload closure sends override_connection true.
            // forceRejoin leaves any existing private channel first.
            overrideConnection = true
            joinPrivateChannel(true).let { result ->
                if (result !is Result.Ok) {
                    // Any non-Ok result shows a toast. The join result is not propagated further.
                    Humming.visit(Context::class, null, emptyArgs()).toast(R.string.oto_switch_failed)
                }
            }
        }
    }

    internal suspend fun handleSocketEvent(event: SocketEvent) {
        when (event) {
            is JoinEvent.Ok -> {
                val tag = event.tag
                if (tag is VisitorFeed) {
                    // A feed join reply replaces that feed's visitor list.
                    replaceVisitors(tag, event)
                } else if (tag == "private") {
                    // A successful private join marks the connection as overriding, so later
                    // private joins through the payload closure send true.
                    overrideConnection = true
                    _privateChannelState.value = true
                }
            }

            is LeaveEvent.Ok -> {
                // overrideConnection is cleared by leavePrivateChannel, not here: the leave that a
                // forced rejoin sends first would clear it before the rejoin (the prompt's switch) sends it.
                if (event.tag == "private") {
                    _privateChannelState.value = false
                }
            }

            is ConnectEvent.Closed -> {
                // A closed socket drops all visitors and marks the private channel as not joined,
                // whichever channels were open.
                visitorManager.removeAllVisitors()
                _privateChannelState.value = false
            }

            else -> Unit
        }
    }

    private suspend fun toAgentEventFlow(message: SocketMsg): Flow<AgentEvent> =
        when (message.event) {
            "phx_close" -> {
                // Every phx_close yields ChannelClosed; a force-closed private channel also yields
                // MultiSessionsDetected right after it.
                val event = AgentEvent.ChannelClosed(message.tag, message.payload)
                if (isPrivateChannelForceClosed(message)) {
                    flowOf(
                        event,
                        AgentEvent.MultiSessionsDetected(message.tag),
                    )
                } else {
                    event.asSingleFlow()
                }
            }

            "my_inbox_visitor_update" -> message.payloadAs<AgentEvent.InboxVisitorUpdate>().asSingleFlow()
            "visitor_busy" ->
                AgentEvent.VisitorBusy(message.payloadAs<VisitorBusy>().visitorId).asSingleFlow()

            "call_started",
            "calling_visitor",
            -> {
                // Both call events are reported and then turned into StartCall, or into
                // StartCallFailed when the conversation or client app id is missing.
                val videoCall = message.payloadAs<CallStarted>().videoCall
                reportCall(message.event, videoCall)
                assembleStartCallEvent(videoCall).asSingleFlow()
            }

            "call_terminated" -> {
                val call = message.payloadAs<CallTerminated>()
                val conversation = call.conversation
                // Carries the conversation and visitor from the server payload, without checking
                // local call state.
                AgentEvent.EndCall(conversation.id, conversation.visitorId).asSingleFlow()
            }

            else -> emptyFlow()
        }

    private fun reportCall(wsEvent: String, video: CallStarted.VideoCall) {
        // Reporting is skipped when the conversation is not found locally.
        val conversation = findConversationById(video.conversationId) ?: return
        val reporter = Humming.visit(AgentReporter::class, null, emptyArgs())
        when (wsEvent) {
            "call_started" ->
                reporter.reportAcceptIncomingCall(video.id, conversation)

            "calling_visitor" ->
                reporter.reportCallVisitor(video.id, conversation)
        }
    }

    /**
     * Failures report the payload's reason, or an empty string when there is none.
     */
    private fun reportJoinPrivate(event: AgentEvent.JoinChannel) {
        if (event.tag == "private") {
            val reporter = Humming.visit(AgentReporter::class, null, emptyArgs())
            if (event is AgentEvent.JoinChannelOk) {
                reporter.reportJoinPrivateSucceed()
            } else {
                reporter.reportJoinPrivateFailed(
                    event.payload["reason"]?.toString().orEmpty(),
                )
            }
        }
    }

    private fun reportJoinConversation(
        visitorId: String,
        conversationId: String,
        agentInitiated: Boolean,
    ) {
        Humming.visit(AgentReporter::class, null, emptyArgs())
            .reportJoinConversation(visitorId, conversationId, agentInitiated)
    }

    private fun reportIncomingCallImpression(events: Set<IncomingCallEvent>) {
        // Returns early so no reporter is resolved when there is nothing new.
        if (events.isEmpty()) {
            return
        }
        val reporter = Humming.visit(AgentReporter::class, null, emptyArgs())
        events.forEach { reporter.reportIncomingCallImpression(it.callId, it.conversation) }
    }

    private suspend fun toAgentEventFlow(event: SocketEvent): Flow<AgentEvent> =
        when (event) {
            is JoinEvent.Error -> {
                // Every rejected join yields JoinChannelError; a private join rejected as already
                // active also yields MultiSessionsDetected.
                val error = AgentEvent.JoinChannelError(event.tag, event.topic, event.payload)
                if (isMultiSessionsDetected(event)) {
                    flowOf(
                        error,
                        AgentEvent.MultiSessionsDetected(event.tag),
                    )
                } else {
                    error.asSingleFlow()
                }
            }

            is JoinEvent.Ok ->
                AgentEvent.JoinChannelOk(event.tag, event.topic, event.payload).let { join ->
                    if (event.tag == "private") {
                        // A private join reply carries the server's view of the call, so the local
                        // call state can be brought in line with it.
                        val response = event.payloadAs<JoinPrivatePayload>()
                        val call = assembleCallEvent(response)
                        if (call != null) {
                            flowOf(join, call)
                        } else {
                            join.asSingleFlow()
                        }
                    } else {
                        join.asSingleFlow()
                    }
                }

            else -> emptyFlow()
        }

    private suspend fun assembleStartCallEvent(
        call: CallStarted.VideoCall,
        conversation: Conversation? = null,
    ): AgentEvent {
        // A passed conversation wins over a lookup. When neither is available, the call cannot be
        // started.
        val conversation =
            conversation ?: findConversationById(call.conversationId)
            ?: return AgentEvent.StartCallFailed("Missing conversation")
        val visitorId = conversation.visitorId

        // Fetched on IO each time; a blank id fails the start instead of building settings.
        val clientAppId = requestClientAppId()
        return if (clientAppId.isNotBlank()) {
            AgentEvent.StartCall(
                call.conversationId,
                visitorId,
                VideoCallClientSettings(
                    clientAppId,
                    call.credential.agora.uid,
                    call.credential.agora.token,
                    call.credential.agora.channel,
                ),
            )
        } else {
            AgentEvent.StartCallFailed("Missing client app id")
        }
    }

    private suspend fun assembleCallEvent(response: JoinPrivatePayload): AgentEvent? {
        val videoCallState = VideoChatClient.state.value
        val visitorIdInState = response.visitorId
        val videoCallStatus = response.videoCallStatus
        return when {
            // The server says the call is on while this client is idle, so the call is resumed
            // with the credentials from the reply.
            videoCallStatus == VideoCallStatus.VIDEO_CALL_STATUS_ON_CALL &&
                videoCallState is VideoCallState.IDLE &&
                response.videoCall != null
            ->
                assembleStartCallEvent(response.videoCall, response.conversation)

            // This client is connected but the server shows no call or a different visitor, so the
            // local call is ended. Connected to "v1" with a reply for "v2" ends the call with
            // "v1".
            videoCallState is VideoCallState.Connected &&
                (response.videoCall == null || visitorIdInState != videoCallState.remoteUserId)
            -> AgentEvent.EndCall(videoCallState.conversationId, videoCallState.remoteUserId)

            else -> null
        }
    }

    private suspend fun requestClientAppId(): String = withContext(Dispatchers.IO) {
        paramsProvider.provideVideoCallParams().clientAppId
    }

    /**
     * Works on a copy and returns it unmodifiable, so the map scan passed in as previous state is
     * never changed.
     */
    internal fun updateChannelEvent(
        tagToEvents: Map<Any, AgentEvent.ChannelEvent>,
        event: AgentEvent.ChannelEvent,
    ): Map<Any, AgentEvent.ChannelEvent> {
        val tag = event.tag
        val newEvents =
            tagToEvents.toMutableMap().also { new ->
                if (tag is VisitorFeed) {
                    // a feed with the same id replaces the previous one
                    val sameFeed = new.keys.toList().firstOrNull { it is VisitorFeed && it.id == tag.id }
                    // Feed objects with equal ids may differ in other fields. Removing the old key
                    // keeps one entry per feed id instead of letting the map grow.
                    if (sameFeed != null) {
                        new.remove(sameFeed)
                    }
                }
                new[tag] = event
            }
        return Collections.unmodifiableMap(newEvents)
    }

    private suspend inline fun <reified T> joinChannel(
        tag: Any,
        topic: String,
        forceRejoin: Boolean,
        noinline payloadClosure: (() -> Map<String, Any>) = { emptyMap() },
    ): Result<T> {
        // Joins connect lazily, so no caller needs to connect first.
        if (socketServer.isConnectedOrConnecting().not()) {
            socketServer.connect()
        }
        val channelTopic = socketServer.channelTopic(tag)
        if (channelTopic != null) {
            // An existing channel for the tag is left when a rejoin is forced, when the topic
            // changed, or when it is neither joined nor joining. Otherwise it is kept and
            // joinChannel2 is still called with the same tag and topic.
            if (forceRejoin || channelTopic != topic || socketServer.isChannelJoinedOrJoining(tag).not()) {
                socketServer.leaveChannel(tag)
            }
        }
        return socketServer.joinChannel2(tag, topic, payloadClosure).toResult()
    }

    /**
     * The raw leave reply is converted to Result<T> through the reified type.
     */
    private suspend inline fun <reified T> leaveChannel(tag: Any): Result<T> = socketServer.leaveChannel2(tag).toResult()

    private suspend fun leaveChannels(tags: List<Any>) {
        // Leaves run one after another and their results are discarded.
        tags.forEach { socketServer.leaveChannel(it) }
    }

    /**
     * Each of these getters resolves again on every access. For example, each initialize call
     * reads the current URL.
     */
    private val wssUrl: String
        get() = Humming.visit(String::class, "wss_url", emptyArgs())

    private val paramsProvider: VideoCallParamsProvider
        get() = Humming.visit(VideoCallParamsProvider::class, null, emptyArgs())

    private val authProvider: AuthProvider
        get() = Humming.visit(AuthProvider::class, null, emptyArgs())
}
