/*
 * Stand-in server (stubs/): the live-stream chat topic (live_stream_admin:{streamId} on chatUrl), what it makes
 * of the events its clients push, as the app's chat code reads them: a join is answered with the stream's detail (its
 * provider_info lists the live co-hosts); a joining viewer is announced (join_batch);
 * a message gets its id and the sender's name; update_username renames the sender; content_moderation_kick and
 * ignore_content_flags become content_moderation_admin_action, and a kick (the host's Ban) bans the viewer: its later
 * messages are not relayed; a heart becomes heart_batch; flag_content gets
 * the stream and the flagged user, who is banned (an automatic kick) once the stream's auto_ban_timer passes, in real
 * time, with neither Keep nor Ban for them; a viewer's interaction_response (a poll answer) is counted on the interaction's
 * tally and becomes interaction_result_batch. Any other event is relayed as it was pushed. [ChatViewer] acts as a
 * viewer, [ChatCoHost] as a co-host on another device.
 */
package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.util.UUID
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

class ChatTopic(private val server: StandInServer) {
    private val joined = HashMap<String, Int>()  // topic -> viewers that joined
    private val banned = ConcurrentHashMap.newKeySet<Pair<String, String?>>()  // topic to uid of a viewer the host banned
    private val flagged = ConcurrentHashMap<Pair<String, String?>, Any>()  // topic to uid of a flagged viewer not yet kept or banned -> its timer

    /** A join is answered with the stream's detail, as its REST route gives it (the app reads its active streamers). */
    fun answer(topic: String, event: String, payload: JsonElement, join: JsonObject): JsonElement? =
        if (event == "phx_join") server.data.find("live_streams", topic.substringAfter(':'))?.let { LiveApi(server).detail(it) } else null

    @Synchronized
    fun relay(topic: String, event: String, payload: JsonElement, join: JsonObject): Pair<String, JsonElement>? {
        val body = payload as? JsonObject ?: JsonObject()
        val streamId = topic.substringAfter(':')
        return when (event) {
            "phx_join" -> if (join.str("user_type") == "host") null else "join_batch" to JsonObject().apply {
                joined[topic] = (joined[topic] ?: 0) + 1
                addProperty("batch_count", 1)
                add("usernames", JsonArray().apply { add(join.str("username") ?: "") })
                addProperty("viewers_count", joined[topic])
            }
            "message" -> if (topic to join.str("uuid") in banned) null else event to body.deepCopy().apply {
                addProperty("id", body.str("message_id") ?: UUID.randomUUID().toString())
                addProperty("username", join.str("username") ?: "")
                addProperty("user_type", body.str("user_type") ?: join.str("user_type") ?: "viewer")
            }
            "update_username" -> {
                join.addProperty("username", body.str("username"))
                event to JsonObject().apply {
                    add("payload", JsonObject().apply {
                        add("uid", join["uuid"])
                        addProperty("new_username", body.str("username"))
                    })
                }
            }
            "content_moderation_kick", "ignore_content_flags" -> "content_moderation_admin_action" to action(streamId, event, body["uid"], false).also {
                flagged.remove(topic to body.str("uid"))
                if (event == "content_moderation_kick") banned += topic to body.str("uid")
            }
            "heart" -> "heart_batch" to JsonObject().apply { addProperty("batch_count", body["count"]?.asInt ?: 1) }
            "flag_content" -> event to body.deepCopy().apply {
                addProperty("live_stream_id", streamId)
                if (!has("uid")) add("uid", join["uuid"])
                autoBan(topic, get("uid"))
            }
            "interaction_response" -> {
                val row = server.data.find("interactions", body.str("interaction_id")) ?: return null
                val tally = row["tally"] as? JsonObject ?: JsonObject().also { row.add("tally", it) }
                val option = body.str("option") ?: return null
                tally.addProperty(option, (tally[option]?.asInt ?: 0) + 1)
                tally.addProperty("total", (tally["total"]?.asInt ?: 0) + 1)
                "interaction_result_batch" to JsonObject().apply {
                    addProperty("interaction_id", row.str("id"))
                    add("tally", tally.deepCopy())
                }
            }
            else -> event to payload
        }
    }

    private fun action(streamId: String, event: String, uid: JsonElement?, automatic: Boolean) = JsonObject().apply {
        addProperty("automatic", automatic)
        addProperty("content_moderation_admin_action", event)
        addProperty("live_stream_id", streamId)
        add("uid", uid)
    }

    /** Bans [uid], flagged on [topic], once the stream's auto_ban_timer passes (real seconds) with neither Keep nor Ban for it. */
    private fun autoBan(topic: String, uid: JsonElement?) {
        val key = topic to uid?.takeUnless { it.isJsonNull }?.asString
        val timer = Any().also { flagged[key] = it }
        val streamId = topic.substringAfter(':')
        val seconds = server.data.find("live_streams", streamId)?.getAsJsonObject("content_moderation_settings")?.get("auto_ban_timer")?.asLong ?: 10
        CompletableFuture.delayedExecutor(seconds, TimeUnit.SECONDS).execute {
            if (flagged.remove(key, timer) && banned.add(key))  // unless Keep or Ban took it first
                server.chat.broadcast(topic, "content_moderation_admin_action", action(streamId, "content_moderation_kick", uid, true))
        }
    }
}

/** A viewer of live stream [streamId] on the chat topic of [hub]: joins, then says, hearts and gets flagged. */
class ChatViewer(private val hub: PhoenixHub, streamId: String, username: String, uid: Int) {
    private val topic = "live_stream_admin:$streamId"
    private val join = JsonObject().apply {
        addProperty("username", username)
        addProperty("uuid", uid)
        addProperty("user_type", "viewer")
    }

    init {
        hub.push(topic, "phx_join", join, join)
    }

    fun say(text: String) = hub.push(topic, "message", JsonObject().apply { addProperty("text", text) }, join)

    fun heart(count: Int = 1) = hub.push(topic, "heart", JsonObject().apply { addProperty("count", count) }, join)

    /** Answers poll [interactionId] with the option of text [option]. */
    fun answer(interactionId: String, option: String) = hub.push(topic, "interaction_response", JsonObject().apply {
        addProperty("interaction_id", interactionId)
        addProperty("option", option)
    }, join)

    /** What the moderation service sends when this viewer's content is flagged. */
    fun flagged(level: String = "high") = hub.push(topic, "flag_content", JsonObject().apply {
        add("content_result", JsonObject().apply { addProperty("level", level) })
    }, join)
}

/**
 * A co-host of live stream [streamId] on another device: joins the chat topic as a host; going live puts it on
 * the stream's active streamers (provider_info) and tells the topic (streamer_join); it renames itself through
 * update_username and leaves (streamer_leave).
 */
class ChatCoHost(private val server: StandInServer, private val streamId: String, private val username: String, private val uid: Int) {
    private val topic = "live_stream_admin:$streamId"
    private val join = JsonObject().apply {
        addProperty("username", username)
        addProperty("uuid", uid)
        addProperty("user_type", "host")
    }
    private val streamer get() = JsonObject().apply {
        addProperty("uid", uid)
        addProperty("username", join.str("username"))
    }
    private val active get() = server.data.find("live_streams", streamId)!!.getAsJsonObject("provider_info").getAsJsonArray("active_streamers")

    init {
        server.chat.push(topic, "phx_join", join, join)
    }

    fun goLive() {
        active.add(streamer)
        server.chat.broadcast(topic, "streamer_join", JsonObject().apply { add("streamer", streamer) })
    }

    fun rename(name: String) {
        server.chat.push(topic, "update_username", JsonObject().apply { addProperty("username", name) }, join)
        active.firstOrNull { it.asJsonObject["uid"].asInt == uid }?.asJsonObject?.addProperty("username", name)
    }

    fun leave() {
        active.removeAll { it.asJsonObject["uid"].asInt == uid }
        server.chat.broadcast(topic, "streamer_leave", JsonObject().apply { add("streamer", streamer) })
    }
}
