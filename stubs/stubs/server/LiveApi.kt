/*
 * Stand-in server (stubs/): the live stream's REST routes (on fireworkTvUrl), answering from Data: a live stream's
 * detail (its products, interactions, highlighted and disabled entities, pinned message, viewers and insights),
 * the environment settings (the multi-host RTC app id), the state changes start/pause/resume/stop/complete (refused
 * for a completed, expired or replay stream), the pinnable actions (highlight/unhighlight/disable/enable_entity; an
 * interaction unhighlighted has ended: ended_polls) and the stream's product list. What changes is stored on the
 * stream's row and told to the stream's chat topic (live_stream_admin:{id}) the way the chat service tells it:
 * start/pause/resume/complete_live_stream, highlight_entity and the others, update_product. Insights are counted
 * from the topic's traffic. The fields a broadcaster needs (stream key, ingest URL, token, provider info) are given to
 * each stream row when it lacks them. The portal's Insights page of a stream shows its numbers (those kept when it ended).
 */
package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import okhttp3.mockwebserver.MockResponse
import java.time.Duration
import java.time.Instant
import java.util.UUID

class LiveApi(private val server: StandInServer) {
    private val data = server.data

    init {
        data.all("live_streams").forEach(::completeRow)
    }

    fun routes(): List<Route> = listOf(
        Route("GET", "/api/live_streams/{id}/detail", false) { json(detail(stream(it))) },
        Route("GET", "/api/env_settings", false) {
            json(mapOf("multi_stream_config" to mapOf("agora_app_id" to "stand-in-rtc-app")))
        },
        Route("PUT", "/api/live_streams/{id}/{change}", false, ::changeState),
        Route("POST", "/api/live_streams/{id}/actions", false, ::action),
        Route("POST", "/api/live_streams/{id}/products", false, ::products),
        Route("GET", "/app/business/{b}/channel/{c}/video/{v}/livestream/{id}/insights/", true) { call ->
            val row = stream(call).takeIf { data.find("videos", call.param("v"))?.str("live_stream_id") == it.str("id") } ?: throw HttpError(404, "not found")
            val n = row.getAsJsonObject("insights") ?: insights(row)
            val time = Duration.ofSeconds(n["duration_seconds"].asDouble.toLong()).let { "%d:%02d".format(it.toMinutes(), it.toSecondsPart()) }
            insightsPage(row.str("event_name"), listOf("Viewers" to n["viewers_count"], "Peak concurrent viewers" to n["peak_concurrent_viewers_count"],
                "Messages" to n["messages_count"], "Hearts" to n["hearts_count"], "Duration" to time))
        },
    )

    /** A stream row gets what a broadcaster is handed for it: stream key, ingest URL, token, provider info. */
    private fun completeRow(row: JsonObject) {
        val id = row.str("id") ?: return
        if (!row.has("stream_key")) row.addProperty("stream_key", "sk_$id")
        if (!row.has("server_url")) row.addProperty("server_url", "rtmps://127.0.0.1:${server.port}/live/")
        if (!row.has("live_stream_token")) row.addProperty("live_stream_token",
            data.all("live_stream_tokens") { it.str("live_stream_id") == id }.firstOrNull()?.str("id") ?: id)
        if (!row.has("host_dashboard_url")) row.addProperty("host_dashboard_url", "${data.baseUrl}dashboard/live_streams/$id")
        if (!row.has("content_moderation_enabled")) row.addProperty("content_moderation_enabled", true)
        if (!row.has("content_moderation_settings")) row.add("content_moderation_settings", JsonObject().apply { addProperty("auto_ban_timer", 10) })
        if (!row.has("provider_info")) row.add("provider_info", JsonObject().apply {
            addProperty("uid", data.all("users").firstOrNull()?.str("id")?.toIntOrNull() ?: 1)
            addProperty("publisher_token", UUID.randomUUID().toString())
            addProperty("token", UUID.randomUUID().toString())
            add("active_streamers", JsonArray())
        })
        for (list in listOf("products", "highlighted_entities", "disabled_entities", "ended_polls")) if (!row.has(list)) row.add(list, JsonArray())
    }

    private fun stream(call: Call): JsonObject =
        data.find("live_streams", call.param("id"))?.also(::completeRow) ?: throw HttpError(404, "live stream not found")

    private fun topic(row: JsonObject) = "live_stream_admin:${row.str("id")}"

    internal fun detail(row: JsonObject): JsonObject = row.deepCopy().apply {
        addProperty("host_username", data.all("users").firstOrNull()?.str("username") ?: "")
        addProperty("viewers_count", viewers(row))
        add("interactions", JsonArray().apply {
            data.all("interactions") { it.str("live_stream_id") == row.str("id") }.forEach { add(it.deepCopy()) }
        })
        val highlighted = row.getAsJsonArray("highlighted_entities")
        if (highlighted.size() > 0) add("highlighted_entity", highlighted.last())
    }

    private fun viewers(row: JsonObject): Int = server.chat.messagesOn(topic(row)).count { it.event == "join_batch" }

    /** The numbers of a stream, from what its chat topic carried. */
    private fun insights(row: JsonObject): JsonObject {
        val traffic = server.chat.messagesOn(topic(row))
        val seconds = row.str("started_at")?.let { Duration.between(Instant.parse(it), Instant.now()).seconds.toDouble() } ?: 0.0
        return JsonObject().apply {
            addProperty("viewers_count", viewers(row))
            addProperty("peak_concurrent_viewers_count", viewers(row))
            addProperty("messages_count", traffic.count { it.event == "message" })
            addProperty("hearts_count", traffic.filter { it.event == "heart_batch" }.sumOf {
                (it.payload as? JsonObject)?.get("batch_count")?.asInt ?: 1
            })
            addProperty("duration_seconds", seconds)
            addProperty("duration_minutes", seconds / 60)
            addProperty("video_id", row.str("video_id"))
        }
    }

    private fun changeState(call: Call): MockResponse {
        val row = stream(call)
        val status = row.str("status")
        if (status in setOf("completed", "expired", "replay")) throw HttpError(422, "live stream is $status")
        val change = call.param("change")
        val (next, event) = when (change) {
            "start" -> "active" to "start_live_stream"
            "pause" -> (if (status == "active") "paused" else throw HttpError(422, "live stream is $status")) to "pause_live_stream"
            "resume" -> (if (status == "paused") "active" else throw HttpError(422, "live stream is $status")) to "resume_live_stream"
            "stop" -> "idle" to null
            "complete" -> "completed" to "complete_live_stream"
            else -> throw HttpError(404, "not found")
        }
        row.addProperty("status", next)
        val now = Instant.now().toString()
        if (change == "start" && !row.has("started_at")) row.addProperty("started_at", now)
        if (change == "complete") {
            row.addProperty("ended_at", now)
            row.add("insights", insights(row))
        }
        event?.let {
            server.chat.broadcast(topic(row), it, JsonObject().apply {
                addProperty("live_stream_id", row.str("id"))
                if (change == "complete") add("live_stream_detail", detail(row))
            })
        }
        return when (change) {
            "complete" -> json(row.getAsJsonObject("insights"))
            "start" -> noContent()
            else -> MockResponse().setResponseCode(200).setHeader("Content-Type", "text/plain").setBody(next)
        }
    }

    /** highlight_entity / unhighlight_entity / disable_entity / enable_entity on one entity or several. */
    private fun action(call: Call): MockResponse {
        val row = stream(call)
        val body = call.jsonBody()
        val type = body.str("action_type") ?: throw HttpError(422, "action_type missing")
        val entityType = body.str("entity_type") ?: "product"
        val ids = (body.getAsJsonArray("entity_ids")?.map { it.asString } ?: listOfNotNull(body.str("entity_id")))
            .ifEmpty { throw HttpError(422, "entity_id missing") }
        val list = row.getAsJsonArray(if (type.endsWith("able_entity")) "disabled_entities" else "highlighted_entities")
        val entities = ids.map { entity(entityType, it) }
        when (type) {
            "highlight_entity", "disable_entity" -> entities.forEach { e -> if (!list.contains(e)) list.add(e) }
            "unhighlight_entity", "enable_entity" -> entities.forEach { list.remove(it) }
            else -> throw HttpError(422, "unknown action $type")
        }
        // An interaction (poll or question) taken down has ended: the detail lists it in ended_polls.
        if (type == "unhighlight_entity" && entityType != "product") row.getAsJsonArray("ended_polls").run { ids.forEach { if (!contains(JsonPrimitive(it))) add(it) } }
        server.chat.broadcast(topic(row), type, JsonObject().apply {
            addProperty("id", UUID.randomUUID().toString())
            addProperty("event_type", type)
            addProperty("live_stream_id", row.str("id"))
            addProperty("user_type", "host")
            add("payload", JsonObject().apply {
                addProperty("action_type", type)
                addProperty("live_stream_id", row.str("id"))
                addProperty("entity_type", entityType)
                addProperty("entity_id", ids.first())
                add("entities", JsonArray().apply { entities.forEach { add(it) } })
            })
        })
        return json(JsonObject().apply { addProperty("status", "ok") })
    }

    private fun entity(type: String, id: String): JsonElement = JsonObject().apply {
        addProperty("entity_type", type)
        addProperty("entity_id", id)
    }

    /** The stream's product list becomes the products with the given ids, in that order. */
    private fun products(call: Call): MockResponse {
        val row = stream(call)
        val ids = call.jsonBody().getAsJsonArray("product_ids")?.map { it.asString }
            ?: call.jsonBody().getAsJsonArray("products")?.map { it.asJsonObject.str("product_id") ?: "" }  // content's product list
            ?: throw HttpError(422, "product_ids missing")
        val products = JsonArray().apply {
            ids.forEach { id -> add(data.find("products", id)?.deepCopy() ?: throw HttpError(422, "no product $id")) }
        }
        row.add("products", products)
        server.chat.broadcast(topic(row), "update_product", JsonObject().apply {
            addProperty("event_type", "update_product")
            addProperty("live_stream_id", row.str("id"))
            add("products", products)
        })
        return json(products)
    }
}
