/*
 * Extension functions that turn agent actions into socket pushes on AgentServer. Each one builds
 * an event name and a payload map, sends it under a tag, and returns a typed Result. The tag is
 * usually "private", or a per-visitor message tag when loading messages. The lookup helpers search
 * the current value of myConversationsFlow, and the flow helpers narrow tagged channel events or
 * socket messages.
 */
package com.zendevia.oto.agent

import com.zendevia.oto.agent.internal.entity.Conversation
import com.zendevia.oto.agent.internal.entity.MessagesPayload
import com.zendevia.oto.agent.internal.entity.PartialVisitorPage
import com.zendevia.oto.agent.internal.entity.SingleMessagePayload
import com.zendevia.oto.agent.internal.entity.VisitorFeed
import com.zendevia.oto.common.util.DateTimeUtil
import com.zendevia.oto.socket.SocketMsg
import com.google.gson.reflect.TypeToken
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map

inline fun <reified T> AgentServer.convertMessage(
    event: String,
    noinline filterTag: (tag: Any) -> Boolean = { true }
): Flow<T> {
    // The anonymous TypeToken subclass captures the full generic type of T, including type
    // arguments such as List<X> that a class reference would erase. The event is wrapped in a
    // one-element array for the array-taking overload.
    val listEventType = object : TypeToken<T>() {}.type
    return convertMessage(arrayOf(event), listEventType, filterTag)
}

suspend inline fun <reified T> AgentServer.push(
    tag: Any,
    event: String,
    payload: Map<String, Any>
): Result<T> {
    // Same reified capture: the Type tells the push overload how to deserialize the reply payload
    // into T.
    val messageType = object : TypeToken<T>() {}.type
    return push(tag, event, payload, messageType)
}

/**
 * makeCall, answerCall and hangUp send identical visitor and conversation ids on the private tag
 * and differ only in the event name. Their Result is untyped Any.
 */
suspend fun AgentServer.makeCall(conversationId: String, visitorId: String): Result<Any> {
    return push(
        tag = "private",
        event = "call_visitor",
        payload = mapOf(
            "visitor_id" to visitorId,
            "conversation_id" to conversationId
        )
    )
}

suspend fun AgentServer.answerCall(conversationId: String, visitorId: String): Result<Any> {
    return push(
        tag = "private",
        event = "take_call",
        payload = mapOf(
            "visitor_id" to visitorId,
            "conversation_id" to conversationId
        )
    )
}

suspend fun AgentServer.hangUp(conversationId: String, visitorId: String): Result<Any> {
    return push(
        tag = "private",
        event = "terminate_call",
        payload = mapOf(
            "visitor_id" to visitorId,
            "conversation_id" to conversationId
        )
    )
}

/**
 * Send message to visitor.
 */
suspend fun AgentServer.sendMessage(
    conversationId: String,
    messageType: String,
    messageBody: Map<String, Any>,
    createdTime: Date = Date()
): Result<SingleMessagePayload> {
    // All fields are nested under "message", and the body is keyed by messageType itself, so
    // messageType "text" yields "text" to messageBody. A new random UUID is sent as client_msg_ref
    // on every call, so two calls never share a ref.
    return push(
        tag = "private",
        event = "send_message",
        payload = mapOf(
            "message" to mapOf(
                "client_msg_ref" to UUID.randomUUID().toString(),
                "created_at" to DateTimeUtil.format(createdTime),
                "conversation_id" to conversationId,
                messageType to messageBody
            )
        )
    )
}

/**
 * @param cursor Request the set of conversations previous to this conversation
 * @param pageSize The maximum number of conversations that will be returned.
 */
suspend fun AgentServer.loadMyInboxPage(cursor: String? = null, pageSize: Int? = null): Result<PartialVisitorPage> {
    // Only non-null arguments are added, so with neither given the pushed payload is an empty map.
    val payload = mutableMapOf<String, Any>()
    cursor?.let { payload["cursor"] = it }
    pageSize?.let { payload["page_size"] = it }
    return push(
        tag = "private",
        event = "my_inbox_load_page",
        payload = payload
    )
}

/**
 * @param visitorId use as a tag to push/to load messages
 * @param firstMessageId used as the cursor for the previous page
 */
suspend fun AgentServer.loadPrevMessages(visitorId: String, firstMessageId: String): Result<MessagesPayload> {
    // Unlike the private events, this push goes to the visitor's message tag, and the page size is
    // fixed at 20.
    return push(
        tag = WSConsts.getMessageTag(visitorId),
        event = "load_messages",
        payload = mapOf(
            "page_size" to 20,
            "cursor" to firstMessageId
        )
    )
}

/**
 * Marks the visitor's messages in my inbox as read.
 */
suspend fun AgentServer.markMessageAsRead(visitorId: String): Result<Any> = push(
    tag = "private",
    event = "my_inbox_read_message",
    payload = mapOf("visitor_id" to visitorId)
)

/**
 * Sends request to visitor to allow camera permissions for video call
 */
suspend fun AgentServer.inviteVisitorTurnOnCamera(conversationId: String): Result<Any> = push(
    tag = "private",
    event = "request_visitor_camera_access",
    payload = mapOf("conversation_id" to conversationId)
)

suspend fun AgentServer.navigate(
    visitorId: String,
    conversationId: String,
    url: String
): Result<Any> {
    return push(
        tag = "private",
        event = "navigate",
        payload = mapOf(
            "visitor_id" to visitorId,
            "conversation_id" to conversationId,
            "url" to url
        )
    )
}

/**
 * Reads a snapshot of the flow's current value rather than collecting it, returning the first
 * match or null when none exists.
 */
fun AgentServer.findConversationByVisitorId(visitorId: String): Conversation? =
    myConversationsFlow.value.firstOrNull { it.visitorId == visitorId }

fun AgentServer.findConversationById(conversationId: String): Conversation? =
    myConversationsFlow.value.firstOrNull { it.id == conversationId }

fun Flow<Map<Any, AgentEvent.ChannelEvent>>.filterByTag(tag: Any): Flow<AgentEvent.ChannelEvent> {
    // Picks the entry for the tag out of each map emission, drops maps without it, and suppresses
    // consecutive equal events, so a new map carrying an unchanged entry does not re-emit.
    return this.map { it[tag] }.filterNotNull().distinctUntilChanged()
}

fun Flow<SocketMsg>.filterVisitorFeedChannel(feed: VisitorFeed): Flow<SocketMsg> {
    // Keeps only messages whose tag equals the feed by equals().
    return filter { it.tag == feed }
}
