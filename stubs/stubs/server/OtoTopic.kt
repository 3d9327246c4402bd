/*
 * Stand-in server (stubs/): the 1-to-1 agent topics on otoWssUrl (/oto/socket), what they make of what their
 * clients push, in the payloads the agent SDK (com.zendevia.oto.agent) reads:
 *   oto:agent:private:{chatChannel}:{agentId}  the agent's own topic: join_conversation, terminate_conversation,
 *     call_visitor, take_call, terminate_call, send_message, my_inbox_load_page, my_inbox_read_message; it
 *     receives my_inbox_visitor_update, call_started, calling_visitor, call_terminated, visitor_busy,
 *     conversation_terminated (the conversation ended). One session
 *     holds it: a join from another connection is refused (REASON_ALREADY_ACTIVE) unless it has override_connection,
 *     which closes the session that held it (phx_close, no reason).
 *   oto:visitor_feed:{chatChannel}:{feedId}     its join answers its visitors online (the default feed's: the channel's);
 *     visitor_list_update after, to a visitor's feed and the default feed.
 *   oto:visitor_profile:{chatChannel}:{visitorId} a visitor's page views.
 *   oto:message:{chatChannel}:{visitorId}      load_messages (a page newest first); incoming_message when either side sends.
 * Visitors, conversations, calls and messages are rows of Data (oto_visitors, oto_conversations, oto_calls,
 * oto_messages). [answer] gives each push its reply and sends the events it causes; any other push (is_typing,
 * navigate, request_visitor_camera_access) is relayed to the message topic of its visitor (or its conversation's). [OtoVisitor] acts as a
 * visitor: comes online, says something, starts a call, hangs up. [OtoAgentDevice] is the same agent on another
 * device: its own socket connection, joining the agent's private topic.
 */
package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import java.time.Instant
import java.util.UUID
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

class OtoTopic(private val server: StandInServer) {
    private val data get() = server.data
    private val hub get() = server.oto

    /** Pushes are answered by [answer]; the events they cause go out from there. */
    @Suppress("UNUSED_PARAMETER")
    fun relay(topic: String, event: String, payload: JsonElement, join: JsonObject): Pair<String, JsonElement>? = null

    fun answer(topic: String, event: String, payload: JsonElement, join: JsonObject): JsonElement? {
        val body = payload as? JsonObject ?: JsonObject()
        val parts = topic.split(':')
        val chatChannel = parts.getOrNull(if (parts[1] == "agent") 3 else 2) ?: return null  // oto:agent:private:{c}:{agent}, oto:{kind}:{c}:{id}
        val events = mutableListOf<Triple<String, String, JsonElement>>()
        val reply = synchronized(data) {
            when (parts[1]) {
                "visitor_feed" -> if (event == "phx_join") JsonObject().apply {
                    add("visitors", JsonArray().apply { visitors(chatChannel).filter { topic in feedTopics(chatChannel, it) }.forEach { add(it) } })
                } else null
                "visitor_profile" -> if (event == "phx_join") JsonObject().apply {
                    add("visitor", data.find("oto_visitors", parts.last()))
                    add("page_views", JsonArray().apply {
                        data.all("oto_page_views") { it.str("visitor_id") == parts.last() }.forEach { add(it) }
                    })
                } else null
                "message" -> when (event) {
                    "phx_join", "load_messages" -> JsonObject().apply {  // a page newest first: the latest, or those before the cursor's message
                        val all = data.all("oto_messages") { it.str("visitor_id") == parts.last() }
                        val before = all.indexOfFirst { it.str("id") == body.str("cursor") }.takeIf { it >= 0 } ?: all.size
                        add("messages", JsonArray().apply { all.take(before).takeLast(body["page_size"]?.asInt ?: 20).asReversed().forEach { add(it) } })
                        add("next_cursor", null)
                    }
                    else -> null
                }
                "agent" -> agentPush(chatChannel, parts.last(), topic, event, body, events)
                else -> null
            }
        }
        events.forEach { (t, e, p) -> hub.broadcast(t, e, p) }
        return reply
    }

    private fun visitors(chatChannel: String) = data.all("oto_visitors") { it.str("chat_channel_id") == chatChannel }

    private fun agentPush(
        chatChannel: String, agentId: String, topic: String, event: String, body: JsonObject,
        events: MutableList<Triple<String, String, JsonElement>>,
    ): JsonElement? {
        val visitorId = body.str("visitor_id")
        return when (event) {
            "join_conversation" -> JsonObject().apply {
                add("conversation", conversation(chatChannel, visitorId, agentId))
                visitorUpdate(chatChannel, visitorId, events)
            }
            "terminate_conversation" -> {
                val conversation = data.find("oto_conversations", body.str("conversation_id"))
                data.remove("oto_conversations") { it.str("id") == body.str("conversation_id") }
                data.find("oto_visitors", conversation?.str("visitor_id"))?.remove("conversation")
                visitorUpdate(chatChannel, conversation?.str("visitor_id"), events)
                inboxUpdate(chatChannel, conversation?.str("visitor_id"), events)
                conversation?.let { events += Triple(topic, "conversation_terminated", JsonObject().apply { add("conversation", it) }) }
                JsonObject().apply { add("conversation", conversation ?: JsonObject()) }
            }
            "take_call", "call_visitor" -> {
                val visitor = data.find("oto_visitors", visitorId)
                if (event == "call_visitor" && visitor?.str("video_call_status") == "VIDEO_CALL_STATUS_IN_CALL") {
                    events += Triple(topic, "visitor_busy", JsonObject().apply { addProperty("visitor_id", visitorId) })
                } else {
                    val conversation = body.str("conversation_id")?.let { data.find("oto_conversations", it) }
                        ?: conversation(chatChannel, visitorId, agentId)
                    val call = data.insert("oto_calls", JsonObject().apply {
                        addProperty("conversation_id", conversation.str("id"))
                        addProperty("visitor_id", visitorId)
                        add("credential", JsonObject().apply {
                            add("agora", JsonObject().apply {
                                addProperty("channel", "oto-call-${data.newId()}")
                                addProperty("token", UUID.randomUUID().toString())
                                addProperty("uid", data.newId().toInt())
                            })
                        })
                    })
                    visitor?.addProperty("video_call_status", if (event == "take_call") "VIDEO_CALL_STATUS_IN_CALL" else "VIDEO_CALL_STATUS_DIALING")
                    visitorUpdate(chatChannel, visitorId, events)
                    inboxUpdate(chatChannel, visitorId, events)
                    events += Triple(topic, if (event == "take_call") "call_started" else "calling_visitor", JsonObject().apply { add("video_call", call) })
                }
                JsonObject()
            }
            "terminate_call" -> {
                val (e, p) = terminateCall(body.str("conversation_id"), visitorId)
                events += Triple(topic, e, p)
                visitorUpdate(chatChannel, visitorId, events)
                inboxUpdate(chatChannel, visitorId, events)
                JsonObject()
            }
            "send_message" -> {
                val message = body.getAsJsonObject("message") ?: JsonObject()
                val conversation = data.find("oto_conversations", message.str("conversation_id"))
                val stored = message(chatChannel, conversation?.str("visitor_id").orEmpty(), message)
                events += Triple("oto:message:$chatChannel:${stored.str("visitor_id")}", "incoming_message", JsonObject().apply { add("messages", JsonArray().apply { add(stored) }) })
                JsonObject().apply { add("message", stored) }
            }
            "my_inbox_load_page" -> JsonObject().apply {
                add("visitors", JsonArray().apply { visitors(chatChannel).filter { it.has("last_message") || it.str("video_call_status") == "VIDEO_CALL_STATUS_DIALING" }.forEach { add(partial(it)) } })
                add("cursor", null)
                addProperty("page_size", body["page_size"]?.asInt ?: 20)
            }
            "my_inbox_read_message" -> {
                data.find("oto_visitors", visitorId)?.addProperty("unread_message_count", 0)
                inboxUpdate(chatChannel, visitorId, events)
                JsonObject()
            }
            "phx_join" -> JsonObject().also {  // one session per agent: another connection's join is refused, or takes the topic over
                if (hub.subscriberCount(topic) > 0) {
                    if (body["override_connection"]?.asBoolean != true) throw Refusal("REASON_ALREADY_ACTIVE")
                    hub.close(topic)
                }
            }
            else -> {
                (visitorId ?: data.find("oto_conversations", body.str("conversation_id"))?.str("visitor_id"))
                    ?.let { events += Triple("oto:message:$chatChannel:$it", event, body) }
                JsonObject()
            }
        }
    }

    /** The topics of the feeds of [chatChannel] that list [visitor]: its own feed's and the default feed's. */
    internal fun feedTopics(chatChannel: String, visitor: JsonObject) = data.all("visitor_feeds") {
        it.str("chat_channel_id") == chatChannel && (it.str("id") == visitor.str("feed_id") || it["default"]?.asBoolean == true)
    }.map { "oto:visitor_feed:$chatChannel:${it.str("id")}" }

    /** The visitor as it is now, to the agents that joined its feed or the default feed of [chatChannel]. */
    internal fun visitorUpdate(chatChannel: String, visitorId: String?, events: MutableList<Triple<String, String, JsonElement>>) {
        val visitor = data.find("oto_visitors", visitorId) ?: return
        feedTopics(chatChannel, visitor).forEach {
            events += Triple(it, "visitor_list_update", JsonObject().apply { add("updates", JsonArray().apply { add(visitor.deepCopy()) }) })
        }
    }

    /** The visitor's inbox row as it is now, to every agent of [chatChannel]. */
    internal fun inboxUpdate(chatChannel: String, visitorId: String?, events: MutableList<Triple<String, String, JsonElement>>) {
        val visitor = data.find("oto_visitors", visitorId) ?: return
        hub.messages.map { it.topic }.distinct().filter { it.startsWith("oto:agent:private:$chatChannel:") }.forEach {
            events += Triple(it, "my_inbox_visitor_update", JsonObject().apply { add("visitors", JsonArray().apply { add(partial(visitor)) }) })
        }
    }

    private fun conversation(chatChannel: String, visitorId: String?, agentId: String): JsonObject =
        data.all("oto_conversations") { it.str("visitor_id") == visitorId }.firstOrNull()
            ?: data.insert("oto_conversations", JsonObject().apply {
                addProperty("visitor_id", visitorId)
                addProperty("chat_channel_id", chatChannel)
                add("agent", JsonObject().apply { addProperty("id", agentId) })
            }).also { row -> data.find("oto_visitors", visitorId)?.add("conversation", row) }

    internal fun terminateCall(conversationId: String?, visitorId: String?): Pair<String, JsonElement> {
        val call = data.all("oto_calls") { it.str("conversation_id") == conversationId }.lastOrNull()
        data.remove("oto_calls") { it.str("conversation_id") == conversationId }
        data.find("oto_visitors", visitorId)?.addProperty("video_call_status", "VIDEO_CALL_STATUS_ENDED")
        return "call_terminated" to JsonObject().apply {
            add("conversation", data.find("oto_conversations", conversationId) ?: JsonObject().apply {
                addProperty("id", conversationId); addProperty("visitor_id", visitorId)
            })
            add("video_call", call ?: JsonObject())
            addProperty("visitor_id", visitorId)
        }
    }

    /**
     * Stores [message] (as the SDK sends it: client_msg_ref, created_at, text_message …) with its id; a media message's
     * attachments get the file_url their uploaded file is served at.
     */
    internal fun message(chatChannel: String, visitorId: String, message: JsonObject): JsonObject =
        data.insert("oto_messages", message.deepCopy().apply {
            addProperty("chat_channel_id", chatChannel)
            addProperty("visitor_id", visitorId)
            if (!has("created_at")) addProperty("created_at", Instant.now().toString())
            if (!has("client_msg_ref")) addProperty("client_msg_ref", UUID.randomUUID().toString())
            getAsJsonObject("media_message")?.getAsJsonArray("attachments")?.forEach {
                it.asJsonObject.addProperty("file_url", "${data.baseUrl}uploads/${it.asJsonObject.str("file_key")}")
            }
        })

    internal fun partial(visitor: JsonObject) = JsonObject().apply {
        addProperty("visitor_id", visitor.str("visitor_id"))
        add("location", visitor["location"])
        addProperty("in_conversation", visitor.has("conversation"))
        addProperty("is_dialing", visitor.str("video_call_status") == "VIDEO_CALL_STATUS_DIALING")
        addProperty("last_message", visitor.str("last_message"))
        addProperty("unread_message_count", visitor["unread_message_count"]?.asInt ?: 0)
        addProperty("priority", 1)
        addProperty("last_interacted_at", Instant.now().toString())
    }
}

/** A visitor of chat channel [chatChannel] on the oto hub of [server]: online, says, types, calls, hangs up. */
class OtoVisitor(private val server: StandInServer, private val chatChannel: String, val visitorId: String, feedId: String) {
    private val hub get() = server.oto
    private val topic = OtoTopic(server)
    val row: JsonObject = synchronized(server.data) {
        server.data.insert("oto_visitors", JsonObject().apply {
            addProperty("id", visitorId)
            addProperty("visitor_id", visitorId)
            addProperty("chat_channel_id", chatChannel)
            addProperty("feed_id", feedId)
            addProperty("status", "VISITOR_STATUS_ACTIVE")
            addProperty("privacy_permission", "PRIVACY_PERMISSION_GRANTED")
            addProperty("video_call_status", "VIDEO_CALL_STATUS_UNSPECIFIED")
            addProperty("page_url", server.url)
            // Six fraction digits, as the agent's list reads them.
            addProperty("session_started_at", Instant.now().truncatedTo(java.time.temporal.ChronoUnit.SECONDS).toString().replace("Z", ".000000Z"))
            addProperty("os", "iOS")
            addProperty("browser", "Safari")
        })
    }

    init {
        topic.feedTopics(chatChannel, row).forEach { hub.broadcast(it, "visitor_list_update", JsonObject().apply { add("joins", JsonArray().apply { add(row) }) }) }
    }

    private fun agentTopics() = hub.messages.map { it.topic }.distinct().filter { it.startsWith("oto:agent:private:$chatChannel:") }

    /** A text message: it reaches the message topic and the agents' inboxes. */
    fun say(text: String) {
        val message = synchronized(server.data) {
            row.addProperty("last_message", text)
            row.addProperty("unread_message_count", (row["unread_message_count"]?.asInt ?: 0) + 1)
            topic.message(chatChannel, visitorId, JsonObject().apply {
                addProperty("conversation_id", row.getAsJsonObject("conversation")?.str("id").orEmpty())
                add("text_message", JsonObject().apply { addProperty("content", text); addProperty("author", "AUTHOR_VISITOR") })
            })
        }
        hub.broadcast("oto:message:$chatChannel:$visitorId", "incoming_message", JsonObject().apply { add("messages", JsonArray().apply { add(message) }) })
        tell(feeds = false)
    }

    /** The visitor typing: its message topic tells the agent. */
    fun type() = hub.broadcast("oto:message:$chatChannel:$visitorId", "is_typing", JsonObject().apply { addProperty("author", "TYPING_AUTHOR_VISITOR") })

    /** Starts a call: the visitor dials, the feeds and the agents' inboxes show it. */
    fun call() {
        synchronized(server.data) { row.addProperty("video_call_status", "VIDEO_CALL_STATUS_DIALING") }
        tell()
    }

    /** The visitor's hang-up of [conversationId]. */
    fun hangUp(conversationId: String) {
        val (event, body) = synchronized(server.data) { topic.terminateCall(conversationId, visitorId) }
        agentTopics().forEach { hub.broadcast(it, event, body) }
        tell()
    }

    /** The visitor as it is now, to the feeds' topics ([feeds]) and the agents' inboxes, as the agents' pushes tell them. */
    private fun tell(feeds: Boolean = true) {
        val events = mutableListOf<Triple<String, String, JsonElement>>()
        synchronized(server.data) {
            if (feeds) topic.visitorUpdate(chatChannel, visitorId, events)
            topic.inboxUpdate(chatChannel, visitorId, events)
        }
        events.forEach { (to, event, body) -> hub.broadcast(to, event, body) }
    }
}

/**
 * The agent [agentId] signed in on another device: its own connection to the oto socket of [server], on which it
 * joins the agent's private topic of [chatChannel] as the app does ([join]; taking over is what the app's Switch in
 * its multi-session prompt sends).
 */
class OtoAgentDevice(server: StandInServer, chatChannel: String, agentId: String) {
    private val topic = "oto:agent:private:$chatChannel:$agentId"
    private val replies = LinkedBlockingQueue<JsonObject>()

    /** Whether this device holds the topic: joined, and not closed since by a session that took it over. */
    @Volatile var holds = false
        private set

    private val socket = OkHttpClient().newWebSocket(Request.Builder().url("${server.url}oto/socket/websocket?vsn=2.0.0").build(),
        object : WebSocketListener() {
            override fun onMessage(webSocket: WebSocket, text: String) {
                val frame = JsonParser.parseString(text).asJsonArray  // [join_ref, ref, topic, event, payload]
                when (frame[3].asString) {
                    "phx_reply" -> replies += frame[4].asJsonObject
                    "phx_close" -> holds = false
                }
            }
        })
    private var ref = 0

    /** Joins the private topic, taking it over from a session that holds it when [takeOver]: "ok", or "error: <reason>". */
    fun join(takeOver: Boolean = true): String {
        val r = (++ref).toString()
        socket.send(JsonArray().apply {
            add(r); add(r); add(topic); add("phx_join")
            add(JsonObject().apply { addProperty("override_connection", takeOver); addProperty("multi_conversation", true) })
        }.toString())
        val reply = replies.poll(10, TimeUnit.SECONDS) ?: error("no reply to the join of $topic")
        holds = reply.str("status") == "ok"
        return listOfNotNull(reply.str("status"), reply.getAsJsonObject("response")?.str("reason")).joinToString(": ")
    }

    /** Signs this device out: its connection closes. */
    fun close() = socket.close(1000, null)
}
