/*
 * Stand-in server (stubs/): the 1-to-1 SDK's REST routes (group "firework" on fireworkTvUrl), answering from Data:
 * chat channels (seed "chat_channels", with each agent's availability kept in "agent_availability"), visitor
 * feeds with their search and per-user subscriptions ("visitor_feeds", "feed_subscriptions"), the env settings,
 * user snippets ("user_snippets"), attachment upload signatures and the upload itself (kept in Data.uploads),
 * local product search (the seed's products, by store, name and price range, sorted as asked) and the visitor's page the live monitor loads (domUrl, "/").
 */
package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import okhttp3.mockwebserver.MockResponse
import java.util.UUID

class OtoApi(private val server: StandInServer) {
    private val data = server.data

    fun routes(): List<Route> = listOf(
        Route("GET", "/api/bus/{b}/chat_channels", false, ::chatChannels),
        Route("GET", "/api/bus/{b}/chat_channels/{c}", false) { json(chatChannel(it)) },
        Route("PATCH", "/api/bus/{b}/chat_channels/{c}/agent_availability", false, ::availability),
        Route("GET", "/api/bus/{b}/chat_channels/{c}/visitor_feeds/search", false, ::searchFeeds),
        Route("POST", "/api/bus/{b}/chat_channels/{c}/visitor_feeds/{f}/subscription", false) { subscription(it, true) },
        Route("DELETE", "/api/bus/{b}/chat_channels/{c}/visitor_feeds/{f}/subscription", false) { subscription(it, false) },
        Route("GET", "/api/bus/{b}/chat_channels/{c}/user_snippets", false) { call ->
            json(data.all("user_snippets") { it.str("chat_channel_id") == chatChannel(call).str("id") })
        },
        Route("GET", "/api/env_settings", true) {
            json(mapOf("multi_stream_config" to mapOf("agora_app_id" to "stand-in-agora-app")))
        },
        Route("POST", "/api/one_to_one/upload_signatures", true, ::uploadSignature),
        Route("POST", "/oto/uploads", true, ::upload),
        Route("GET", "/api/bus/{b}/search_local_products", false, ::products),
        Route("GET", "/", true) {
            html("<html><body><h1>Harbor Goods</h1><p>visitor ${it.query("visitorId").orEmpty()}</p></body></html>")
        },
    )

    private fun channelsOf(call: Call): List<JsonObject> {
        val businessId = data.find("businesses", call.param("b"))?.str("id") ?: throw HttpError(404, "business not found")
        if (data.all("members") { it.str("business_id") == businessId && it.str("user_id") == call.me().str("encoded_id") }.isEmpty())
            throw HttpError(403, "not a member of this business")
        return data.all("chat_channels") { it.str("business_id") == businessId }.map { channel ->
            channel.deepCopy().apply {
                addProperty("agent_available", data.all("agent_availability") {
                    it.str("chat_channel_id") == channel.str("id") && it.str("user_id") == call.me().str("encoded_id")
                }.firstOrNull()?.get("available")?.asBoolean ?: false)
                add("visitor_feeds", JsonArray().apply { feedsOf(call, channel.str("id")).forEach { add(it) } })
            }
        }
    }

    private fun chatChannels(call: Call): MockResponse {
        val size = call.query("page_size")?.toIntOrNull() ?: 10
        val rows = channelsOf(call)
        return json(mapOf("chat_channels" to rows.take(size), "paging" to mapOf("next" to "")))
    }

    private fun chatChannel(call: Call): JsonObject =
        channelsOf(call).firstOrNull { it.str("id") == call.param("c") } ?: throw HttpError(404, "chat channel not found")

    private fun availability(call: Call): MockResponse {
        val channel = chatChannel(call)
        val available = call.jsonBody()["available"]?.asBoolean ?: throw HttpError(422, "available is required")
        data.remove("agent_availability") { it.str("chat_channel_id") == channel.str("id") && it.str("user_id") == call.me().str("encoded_id") }
        data.insert("agent_availability", JsonObject().apply {
            addProperty("chat_channel_id", channel.str("id")); addProperty("user_id", call.me().str("encoded_id"))
            addProperty("available", available)
        })
        return json(chatChannel(call))
    }

    private fun feedsOf(call: Call, chatChannelId: String?): List<JsonObject> =
        data.all("visitor_feeds") { it.str("chat_channel_id") == chatChannelId }.map { feed ->
            val subscribers = data.all("feed_subscriptions") { it.str("feed_id") == feed.str("id") }
            feed.deepCopy().apply {
                addProperty("subscribed", subscribers.any { it.str("user_id") == call.me().str("encoded_id") })
                addProperty("subscription_count", subscribers.size)
            }
        }

    private fun searchFeeds(call: Call): MockResponse {
        val channel = chatChannel(call)
        val q = call.query("query").orEmpty()
        val size = call.query("page_size")?.toIntOrNull()?.coerceAtLeast(1) ?: 20
        val after = call.query("after")?.toIntOrNull() ?: 0
        val rows = feedsOf(call, channel.str("id")).filter { it.str("name").orEmpty().contains(q, true) }
        val next = if (after + size < rows.size)
            call.url.newBuilder().setQueryParameter("after", (after + size).toString()).build().toString() else ""
        return json(mapOf("visitor_feeds" to rows.drop(after).take(size), "paging" to mapOf("next" to next)))
    }

    private fun subscription(call: Call, subscribe: Boolean): MockResponse {
        val channel = chatChannel(call)
        val feed = feedsOf(call, channel.str("id")).firstOrNull { it.str("id") == call.param("f") } ?: throw HttpError(404, "feed not found")
        val me = call.me().str("encoded_id")
        data.remove("feed_subscriptions") { it.str("feed_id") == feed.str("id") && it.str("user_id") == me }
        if (subscribe) data.insert("feed_subscriptions", JsonObject().apply {
            addProperty("feed_id", feed.str("id")); addProperty("user_id", me)
        })
        return json(feedsOf(call, channel.str("id")).first { it.str("id") == feed.str("id") })
    }

    private fun uploadSignature(call: Call): MockResponse {
        val filename = call.field("filename") ?: throw HttpError(422, "filename is required")
        val key = "oto/${call.field("actor_id").orEmpty()}/${UUID.randomUUID()}/$filename"
        // The credential, policy and date are fixed and the signature is random, where Amazon S3
        // presigned POST fields carry a real policy and a signature computed over it.
        return json(mapOf(
            "acl" to "public-read", "algorithm" to "AWS4-HMAC-SHA256", "credential" to "stand-in", "date" to "20260101T000000Z",
            "key" to key, "policy" to "stand-in", "post_url" to "${data.baseUrl}oto/uploads", "signature" to UUID.randomUUID().toString(),
        ))
    }

    /** A multipart POST: its "key" part names the upload, its "file" part holds the bytes. */
    private fun upload(call: Call): MockResponse {
        val boundary = call.request.getHeader("Content-Type")?.substringAfter("boundary=", "")?.trim('"')
            ?: throw HttpError(400, "multipart expected")
        val parts = String(call.bytes, Charsets.ISO_8859_1).split("--$boundary").mapNotNull { part ->
            val head = part.substringBefore("\r\n\r\n", "")
            val name = Regex("name=\"([^\"]+)\"").find(head)?.groupValues?.get(1) ?: return@mapNotNull null
            name to part.substringAfter("\r\n\r\n").removeSuffix("\r\n")
        }.toMap()
        // The upload stores the file under its key without checking the signature, policy or acl,
        // unlike Amazon S3, which rejects a POST form whose signature does not match its policy.
        val key = parts["key"] ?: throw HttpError(400, "key is required")
        val file = parts["file"] ?: throw HttpError(400, "file is required")
        data.uploads[key] = Upload(parts["Content-Type"], file.toByteArray(Charsets.ISO_8859_1))
        return noContent()
    }

    private fun products(call: Call): MockResponse {
        val businessId = data.find("businesses", call.param("b"))?.str("id") ?: throw HttpError(404, "business not found")
        val q = call.query("q").orEmpty()
        val size = call.query("page_size")?.toIntOrNull()?.coerceAtLeast(1) ?: 20
        val pageNo = call.query("page")?.toIntOrNull()?.coerceAtLeast(1) ?: 1
        val min = call.query("price_min")?.toDoubleOrNull()
        val max = call.query("price_max")?.toDoubleOrNull()
        /** A product's price: its lowest unit's. */
        fun price(p: JsonObject) = p.getAsJsonArray("product_units")?.mapNotNull { it.asJsonObject.str("unit_price")?.toDoubleOrNull() }?.minOrNull()
        val rows = data.all("products") {
            it.str("business_id") == businessId && (call.query("business_store").isNullOrEmpty() || it.str("vendor_id") == call.query("business_store")) &&
                it.str("product_name").orEmpty().contains(q, true) &&
                (min == null || (price(it) ?: 0.0) >= min) && (max == null || (price(it) ?: 0.0) <= max)
        }.let { found ->  // content's product filter: price range and sort
            when (call.query("sort")) {
                "name_asc" -> found.sortedBy { it.str("product_name") }
                "name_desc" -> found.sortedByDescending { it.str("product_name") }
                "price_asc" -> found.sortedBy { price(it) }
                "price_desc" -> found.sortedByDescending { price(it) }
                else -> found
            }
        }
        val next = if (pageNo * size < rows.size) call.url.newBuilder().setQueryParameter("page", "${pageNo + 1}").build().toString() else null
        return json(mapOf("products" to rows.drop((pageNo - 1) * size).take(size), "paging" to mapOf("next" to next)))
    }
}
