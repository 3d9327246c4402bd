/*
 * Declares the agent's realtime channel connection: it joins and leaves private, visitor-feed,
 * visitor-profile and message channels, pushes events that get typed replies, and exposes
 * conversations, visitors, feeds and the current chat channel as state flows. Callers can close it
 * as a Closeable or call the suspending disconnect.
 */
package com.zendevia.oto.agent

import com.zendevia.oto.agent.internal.AgentServerImpl
import com.zendevia.oto.agent.internal.entity.Conversation
import com.zendevia.oto.agent.internal.entity.ConversationPayload
import com.zendevia.oto.agent.internal.entity.JoinPrivatePayload
import com.zendevia.oto.agent.internal.entity.JoinVisitorFeedPayload
import com.zendevia.oto.agent.internal.entity.MessagesPayload
import com.zendevia.oto.agent.internal.entity.PageViewsPayload
import com.zendevia.oto.agent.internal.entity.Visitor
import com.zendevia.oto.agent.internal.entity.VisitorFeed
import com.zendevia.oto.common.di.annotation.Singleton
import com.zendevia.oto.common.util.Box
import java.io.Closeable
import java.lang.reflect.Type
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

@Singleton(AgentServerImpl::class)
interface AgentServer : Closeable {

    /**
     * Events that this channel server will broadcast.
     */
    val eventFlow: Flow<AgentEvent>
    fun isConnectedOrConnecting(): Boolean
    val myConversationsFlow: StateFlow<List<Conversation>>
    val allVisitorsFlow: StateFlow<Box<List<Visitor>>>
    val visitorFeedsFlow: StateFlow<List<VisitorFeed>>
    /**
     * Suspends. The non-suspending updateVisitorFeeds below takes the same list plus a flag.
     */
    suspend fun updateVisitorFeedChannels(feeds: List<VisitorFeed>)
    fun getVisitorsFlow(feed: VisitorFeed): StateFlow<Box<List<Visitor>>>
    fun changeCurrentChatChannel(chatChannelId: String)
    val currentChatChannelIdFlow: StateFlow<String>
    fun initialize()
    suspend fun disconnect()
    val channelEventFlow: StateFlow<Map<Any, AgentEvent.ChannelEvent>>
    /**
     * T is erased at runtime, so typeOfT must describe T for the reply to be converted.
     */
    suspend fun <T> push(
        tag: Any,
        event: String,
        payload: Map<String, Any>,
        typeOfT: Type
    ): Result<T>

    /**
     * forceRejoin defaults to false. Each join returns a Result holding that channel's reply
     * payload, so callers must check it for failure before reading the payload.
     */
    suspend fun joinPrivateChannel(forceRejoin: Boolean = false): Result<JoinPrivatePayload>
    suspend fun joinVisitorFeedChannel(feed: VisitorFeed, forceRejoin: Boolean = false): Result<JoinVisitorFeedPayload>
    val privateChannelState: StateFlow<Boolean>
    suspend fun leavePrivateChannel(): Result<*>
    suspend fun leaveVisitorFeedChannel(feed: VisitorFeed): Result<*>
    suspend fun leaveAllVisitorFeedChannels()
    fun isChannelJoined(tag: Any): Boolean
    /**
     * conversationId is optional and defaults to null.
     */
    suspend fun startConversation(visitorId: String, conversationId: String? = null): Result<ConversationPayload>
    suspend fun endConversation(conversationId: String): Result<ConversationPayload>
    suspend fun joinVisitorProfileChannel(
        visitorId: String,
        forceRejoin: Boolean = false
    ): Result<PageViewsPayload>

    /**
     * Takes no visitor id, unlike leaveMessageChannel, so callers cannot name which profile
     * channel to leave.
     */
    suspend fun leaveVisitorProfileChannel(): Result<*>
    suspend fun joinMessageChannel(
        visitorId: String,
        forceRejoin: Boolean = false
    ): Result<MessagesPayload>

    suspend fun leaveMessageChannel(visitorId: String): Result<*>
    /**
     * Not suspending, so it cannot await any channel work the flag may trigger.
     */
    fun updateVisitorFeeds(feeds: List<VisitorFeed>, updateVisitorFeedChannel: Boolean)
    suspend fun leaveAllMessageChannel()
    /**
     * The same erasure rule as push applies here: typeOfT must describe T. filterTag defaults to
     * accepting every tag, and events names the events to convert.
     */
    fun <T : Any?> convertMessage(
        events: Array<String>,
        typeOfT: Type,
        filterTag: (Any) -> Boolean = { true }
    ): Flow<T>
}
