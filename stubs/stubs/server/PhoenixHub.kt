/*
 * Stand-in server (stubs/): one Phoenix channels websocket endpoint (the app's chat socket, or the
 * oto socket). Speaks the Phoenix JSON serializer, v2 frames [join_ref, ref, topic, event, payload]
 * as JavaPhoenixClient 1.3.1 sends them, or v1 objects {topic, event, payload, ref, join_ref}, and
 * answers each connection in the framing it used. phx_join subscribes to a topic, phx_leave
 * unsubscribes, heartbeats on "phoenix" are answered; any other event pushed to a joined topic is
 * replied "ok" and broadcast to every subscriber of that topic, as [relay] turns it (given the pusher's
 * join payload; joins go through it too, and are dropped by the default). Each topic's traffic is kept.
 * [answer] gives the response of a push's (or join's) "ok" reply, {} when it gives null; a join it refuses ([Refusal])
 * is replied "error" with the reason and not joined. [close] shuts a topic for its subscribers (phx_close).
 */
package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import java.util.concurrent.CopyOnWriteArrayList

/** A message seen on a topic: a join, or an event pushed by a client or by [PhoenixHub.broadcast]. */
data class TopicMessage(val topic: String, val event: String, val payload: JsonElement)

/** Thrown by a hub's answer to refuse a join, for [reason]. */
class Refusal(val reason: String) : Exception(reason)

class PhoenixHub(
    private val relay: (topic: String, event: String, payload: JsonElement, join: JsonObject) -> Pair<String, JsonElement>? =
        { _, event, payload, _ -> if (event == "phx_join") null else event to payload },
    private val answer: (topic: String, event: String, payload: JsonElement, join: JsonObject) -> JsonElement? = { _, _, _, _ -> null },
) {
    private val subscribers = HashMap<String, MutableMap<Connection, String?>>()  // topic -> connection -> join_ref
    val messages: MutableList<TopicMessage> = CopyOnWriteArrayList()

    fun connect(): WebSocketListener = Connection()

    /** Sends [event] to every subscriber of [topic], as the server side of a channel would. */
    fun broadcast(topic: String, event: String, payload: JsonElement) {
        messages += TopicMessage(topic, event, payload)
        val targets = synchronized(this) { subscribers[topic]?.toMap().orEmpty() }
        targets.forEach { (connection, joinRef) -> connection.send(joinRef, null, topic, event, payload) }
    }

    /** An event pushed to [topic] by a client that joined with [join]: relayed to the subscribers. */
    fun push(topic: String, event: String, payload: JsonElement, join: JsonObject = JsonObject()) {
        relay(topic, event, payload, join)?.let { (relayed, body) -> broadcast(topic, relayed, body) }
    }

    /** Closes [topic] for its subscribers (phx_close, no reason), as the server side of a channel that shut down. */
    fun close(topic: String) {
        messages += TopicMessage(topic, "phx_close", JsonObject())
        val targets = synchronized(this) { subscribers.remove(topic).orEmpty() }
        targets.forEach { (connection, joinRef) -> connection.send(joinRef, joinRef, topic, "phx_close", JsonObject()) }
    }

    @Synchronized
    fun subscriberCount(topic: String): Int = subscribers[topic]?.size ?: 0

    /** Drops every connection, as a network loss would; clients that reconnect join again. */
    fun dropConnections() = synchronized(this) { subscribers.values.flatMap { it.keys }.toSet() }.forEach { it.drop(cancel = true) }

    fun messagesOn(topic: String): List<TopicMessage> = messages.filter { it.topic == topic }

    private inner class Connection : WebSocketListener() {
        private var socket: WebSocket? = null
        private var v1 = false
        private val joins = HashMap<String, JsonObject>()  // topic -> join payload

        override fun onOpen(webSocket: WebSocket, response: Response) {
            socket = webSocket
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            val frame = JsonParser.parseString(text)
            val joinRef: String?
            val ref: String?
            val topic: String
            val event: String
            val payload: JsonElement
            if (frame.isJsonArray) {
                val a = frame.asJsonArray
                joinRef = a[0].orNull(); ref = a[1].orNull(); topic = a[2].asString; event = a[3].asString
                payload = a[4]
            } else {
                v1 = true
                val o = frame.asJsonObject
                joinRef = o["join_ref"]?.orNull(); ref = o["ref"]?.orNull(); topic = o["topic"].asString
                event = o["event"].asString; payload = o["payload"] ?: JsonObject()
            }
            when {
                topic == "phoenix" && event == "heartbeat" -> reply(joinRef, ref, topic, "ok", JsonObject())
                event == "phx_join" -> {
                    synchronized(this@PhoenixHub) { subscribers[topic]?.remove(this) }  // a join again replaces this connection's own
                    messages += TopicMessage(topic, event, payload)
                    val join = payload as? JsonObject ?: JsonObject()
                    val response = try { answer(topic, event, payload, join) ?: JsonObject() } catch (e: Refusal) {
                        reply(joinRef, ref, topic, "error", JsonObject().apply { addProperty("reason", e.reason) })
                        return
                    }
                    synchronized(this@PhoenixHub) { subscribers.getOrPut(topic) { LinkedHashMap() }[this] = joinRef }
                    joins[topic] = join
                    reply(joinRef, ref, topic, "ok", response)
                    push(topic, event, payload, join)
                }
                event == "phx_leave" -> {
                    synchronized(this@PhoenixHub) { subscribers[topic]?.remove(this) }
                    reply(joinRef, ref, topic, "ok", JsonObject())
                    send(joinRef, joinRef, topic, "phx_close", JsonObject())
                }
                synchronized(this@PhoenixHub) { subscribers[topic]?.containsKey(this) != true } ->
                    reply(joinRef, ref, topic, "error", JsonObject().apply { addProperty("reason", "unmatched topic") })
                else -> {
                    reply(joinRef, ref, topic, "ok", answer(topic, event, payload, joins[topic] ?: JsonObject()) ?: JsonObject())
                    push(topic, event, payload, joins[topic] ?: JsonObject())
                }
            }
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            webSocket.close(code, null)
            drop()
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) = drop()

        fun drop(cancel: Boolean = false) {
            synchronized(this@PhoenixHub) { subscribers.values.forEach { it.remove(this) } }
            if (cancel) socket?.close(4000, "dropped")
        }

        private fun reply(joinRef: String?, ref: String?, topic: String, status: String, response: JsonElement) =
            send(joinRef, ref, topic, "phx_reply", JsonObject().apply {
                addProperty("status", status)
                add("response", response)
            })

        fun send(joinRef: String?, ref: String?, topic: String, event: String, payload: JsonElement) {
            val frame = if (v1) JsonObject().apply {
                addProperty("topic", topic); addProperty("event", event); add("payload", payload)
                addProperty("ref", ref); addProperty("join_ref", joinRef)
            } else JsonArray().apply {
                add(joinRef?.let(::JsonPrimitive) ?: JsonNull.INSTANCE)
                add(ref?.let(::JsonPrimitive) ?: JsonNull.INSTANCE)
                add(topic); add(event); add(payload)
            }
            socket?.send(frame.toString())
        }
    }
}

private fun JsonElement.orNull(): String? = if (isJsonNull) null else asString
