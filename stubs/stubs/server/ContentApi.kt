/*
 * Stand-in server (stubs/): content management's REST routes (fireworkTvUrl), answering from Data: a channel's
 * playlists (list with next-page links, create, rename or reorder, delete, put a video in or take it out, their
 * videos); a channel's videos (one, create a short video or a live-stream event from an upload key, edit, delete,
 * duplicate as test or live, posters, interactions, player URLs); a live stream's simulcasts and products; the
 * business's products by store and by id; hashtags. What is created is stored and listed; each video goes out with
 * its playlists, products, posters and live-stream state as they stand. The portal's Insights page of a video shows the
 * counts its row carries.
 */
package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import okhttp3.mockwebserver.MockResponse
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.time.Instant
import javax.imageio.ImageIO

class ContentApi(private val server: StandInServer) {
    private val data = server.data
    private val channelPath = "/api/bus/{b}/channels/{c}"

    fun routes(): List<Route> = listOf(
        Route("GET", "$channelPath/playlists", false, ::playlists),
        Route("POST", "$channelPath/playlists", false, ::createPlaylist),
        Route("PATCH", "$channelPath/playlists/{p}", false, ::patchPlaylist),
        Route("DELETE", "$channelPath/playlists/{p}", false) { call ->
            playlist(call)
            data.remove("playlists") { it.str("id") == call.param("p") }
            noContent()
        },
        Route("PATCH", "$channelPath/playlists/{p}/insert_video/{v}", false) { call -> json(moveVideo(call, true)) },
        Route("PATCH", "$channelPath/playlists/{p}/remove_video/{v}", false) { call -> json(moveVideo(call, false)) },
        Route("GET", "$channelPath/playlists/{p}/videos", false, ::playlistVideos),
        Route("POST", "$channelPath/videos", false, ::createVideo),
        Route("GET", "$channelPath/videos/{v}", false) { json(out(video(it))) },
        Route("PATCH", "$channelPath/videos/{v}", false) { call -> json(out(patch(video(call), call.jsonBody()))) },
        Route("DELETE", "$channelPath/videos/{v}", false, ::deleteVideo),
        Route("POST", "$channelPath/videos/{v}/duplicate", false, ::duplicate),
        Route("POST", "$channelPath/videos/{v}/video_posters", false, ::addPoster),
        Route("DELETE", "$channelPath/videos/{v}/video_posters/{poster}", false) { call ->
            val video = video(call)
            val posters = video.getAsJsonArray("video_posters") ?: JsonArray()
            if (!posters.removeAll { it.asJsonObject.str("id") == call.param("poster") }) throw HttpError(404, "no such poster")
            noContent()
        },
        Route("GET", "/video_posters/{id}.gif", true, ::renderedPoster),
        Route("GET", "/app/business/{b}/channel/{c}/video/{v}/insights/", true) { call ->
            val video = data.find("videos", call.param("v"))?.takeIf { it.str("channel_id") == call.param("c") } ?: throw HttpError(404, "video not found")
            insightsPage(video.str("caption"), listOf("Views", "Likes", "Comments", "Shares").map { it to video["${it.lowercase()}_count"] })
        },
        Route("GET", "/api/videos/{v}", false) { call -> json(out(data.find("videos", call.param("v")) ?: throw HttpError(404, "video not found"))) },
        Route("DELETE", "/api/videos/{v}/interactions/{i}", false) { call ->
            val video = data.find("videos", call.param("v"))
            if (!data.remove("interactions") { it.str("id") == call.param("i") && it.str("video_id") == video?.str("id") }) throw HttpError(404, "no such interaction")
            noContent()
        },
        Route("POST", "/api/player_urls", false) { call ->  // the share link: base_url with the player's parameter
            val body = call.jsonBody()
            val id = body.str("video_id") ?: throw HttpError(422, "video_id missing")
            if (data.find("videos", id) == null) throw HttpError(404, "video not found")
            val key = body.str("param_key") ?: "fwplayer"
            val value = listOfNotNull("channel" to body.str("channel"), "video" to id, body.str("playlist_id")?.let { "playlist" to it })
                .joinToString("&") { (k, v) -> "$k=${java.net.URLEncoder.encode(v.orEmpty(), "UTF-8")}" }
            val at = if (body.str("param_type") == "fragment") "#" else "?"
            json(mapOf("url" to "${body.str("base_url") ?: throw HttpError(422, "base_url missing")}$at$key=${java.net.URLEncoder.encode(value, "UTF-8")}", "param" to key))
        },
        Route("GET", "/api/live_streams/{id}/simulcasts", false) { call ->
            json(data.all("simulcasts") { it.str("live_stream_id") == stream(call).str("id") })
        },
        Route("POST", "/api/live_streams/{id}/simulcasts", false) { call ->
            val body = call.jsonBody()
            if (body.str("server_url").isNullOrBlank() || body.str("stream_key").isNullOrBlank()) throw HttpError(422, "server_url and stream_key required")
            json(data.insert("simulcasts", body.deepCopy().apply { addProperty("live_stream_id", stream(call).str("id")) }))
        },
        Route("PATCH", "/api/live_streams/{id}/simulcasts/{s}", false) { call ->
            json(simulcast(call).apply { call.jsonBody().entrySet().forEach { (k, v) -> add(k, v) } })
        },
        Route("DELETE", "/api/live_streams/{id}/simulcasts/{s}", false) { call ->
            val row = simulcast(call)
            data.remove("simulcasts") { it === row }
            json(row.str("id")!!)
        },
        Route("GET", "/api/live_streams/{id}/products", false) { call -> json(stream(call).getAsJsonArray("products") ?: JsonArray()) },
        Route("PATCH", "/api/live_streams/{id}/start", false) { call ->
            val row = stream(call)
            if (row.str("status") != "idle") throw HttpError(422, "live stream is ${row.str("status")}")
            row.addProperty("status", "active")
            row.addProperty("started_at", Instant.now().toString())
            noContent()
        },
        Route("GET", "/api/bus/{b}/products", false, ::storeProducts),
        Route("GET", "/api/products", false, ::productsById),
        Route("GET", "/api/hashtags", false, ::hashtags),
    )

    // ---- playlists

    private fun channelOf(call: Call): JsonObject {
        val channel = data.find("channels", call.param("c")) ?: throw HttpError(404, "channel not found")
        if (data.all("members") { it.str("business_id") == channel.str("business_id") && it.str("user_id") == call.me().str("encoded_id") }.isEmpty())
            throw HttpError(403, "not a member of this business")
        return channel
    }

    private fun playlist(call: Call): JsonObject {
        val channel = channelOf(call)
        return data.find("playlists", call.param("p"))?.takeIf { it.str("channel_id") == channel.str("id") }
            ?: throw HttpError(404, "playlist not found")
    }

    private fun playlists(call: Call): MockResponse {
        val channel = channelOf(call)
        val size = call.query("page_size")?.toIntOrNull()?.coerceIn(1, 100) ?: 100
        val all = data.all("playlists") { it.str("channel_id") == channel.str("id") }.sortedByDescending { it.str("id")!!.toLong() }
        val before = call.query("before_id")?.toLongOrNull()
        val rows = all.filter { before == null || it.str("id")!!.toLong() < before }.take(size)
        val next = if (rows.isNotEmpty() && all.last() !== rows.last())
            call.url.newBuilder().setQueryParameter("before_id", rows.last().str("id")).build().toString() else null
        return json(mapOf("playlists" to rows, "paging" to mapOf("next" to next)))
    }

    private fun createPlaylist(call: Call): MockResponse {
        val channel = channelOf(call)
        val name = call.jsonBody().str("name")?.trim().orEmpty()
        if (name.isEmpty()) throw HttpError(422, "name required")
        val business = data.find("businesses", channel.str("business_id"))!!
        val max = business.getAsJsonObject("subscription")?.get("max_playlists")?.asInt ?: Int.MAX_VALUE
        if (data.all("playlists") { it.str("channel_id") == channel.str("id") }.size >= max) throw HttpError(403, "playlist limit reached")
        val row = data.insert("playlists", JsonObject().apply {
            addProperty("name", name)
            addProperty("display_name", name)
            addProperty("channel_id", channel.str("id"))
            addProperty("updated_at", Instant.now().toString())
            add("video_ids", JsonArray())
        })
        row.addProperty("videos_url", "${data.baseUrl}api/bus/${channel.str("business_id")}/channels/${channel.str("id")}/playlists/${row.str("id")}/videos")
        return json(row)
    }

    private fun patchPlaylist(call: Call): MockResponse {
        val row = playlist(call)
        val body = call.jsonBody()
        body.str("name")?.let { row.addProperty("name", it); row.addProperty("display_name", it) }
        body.getAsJsonArray("video_ids")?.let { ids ->
            ids.forEach { id -> if (data.find("videos", id.asString) == null) throw HttpError(422, "no video ${id.asString}") }
            row.add("video_ids", JsonArray().apply { ids.map { it.asString }.distinct().forEach { add(it) } })
        }
        row.addProperty("updated_at", Instant.now().toString())
        return json(row)
    }

    private fun moveVideo(call: Call, insert: Boolean): JsonObject {
        val row = playlist(call)
        val video = video(call)
        val ids = (row.getAsJsonArray("video_ids") ?: JsonArray()).map { it.asString }.toMutableList()
        val id = video.str("encoded_id") ?: video.str("id")!!
        ids.remove(id)
        if (insert) ids.add(0, id)
        row.add("video_ids", JsonArray().apply { ids.forEach { add(it) } })
        return row
    }

    private fun playlistVideos(call: Call): MockResponse {
        val row = playlist(call)
        val videos = (row.getAsJsonArray("video_ids") ?: JsonArray()).mapNotNull { data.find("videos", it.asString) }.map(::out)
        val size = call.query("page_size")?.toIntOrNull()?.coerceIn(1, 100) ?: 10
        val page = call.query("page")?.toIntOrNull()?.coerceAtLeast(1) ?: 1
        return json(mapOf("videos" to videos.drop((page - 1) * size).take(size), "pending" to emptyList<Any>(), "paging" to mapOf<String, String>()))
    }

    // ---- videos

    private fun video(call: Call): JsonObject {
        val channel = channelOf(call)
        return data.find("videos", call.param("v"))?.takeIf { it.str("channel_id") == channel.str("id") }
            ?: throw HttpError(404, "video not found")
    }

    private fun stream(call: Call): JsonObject = data.find("live_streams", call.param("id")) ?: throw HttpError(404, "live stream not found")

    private fun simulcast(call: Call): JsonObject =
        data.all("simulcasts") { it.str("id") == call.param("s") && it.str("live_stream_id") == stream(call).str("id") }.firstOrNull()
            ?: throw HttpError(404, "simulcast not found")

    /** The business's plan must carry [feature] for the channel's business. */
    private fun requireFeature(channel: JsonObject, feature: String) {
        val sub = data.find("businesses", channel.str("business_id"))?.getAsJsonObject("subscription")
        val on = sub?.getAsJsonArray("feature_checks")?.any { it.asJsonObject.str("feature_name") == feature && it.asJsonObject.get("enabled").asBoolean } ?: false
        if (!on) throw HttpError(403, "$feature is not in the plan")
    }

    private fun createVideo(call: Call): MockResponse {
        val channel = channelOf(call)
        val body = call.jsonBody()
        val live = body.str("video_type") == "live_stream"
        requireFeature(channel, if (live) "live_events" else "short_videos")
        if (body.str("caption").isNullOrBlank()) throw HttpError(422, "caption required")
        val key = body.str("key")
        if (!live && (key == null || key !in data.uploads)) throw HttpError(422, "no upload with key $key")
        val now = Instant.now().toString()
        val video = data.insert("videos", JsonObject().apply {
            addProperty("business_id", channel.str("business_id"))
            addProperty("channel_id", channel.str("id"))
            addProperty("video_type", if (live) "live_stream" else "short_video")
            addProperty("inserted_at", now)
            addProperty("access", body.str("access") ?: "public")
        })
        video.addProperty("encoded_id", "v" + video.str("id"))
        key?.let { if (it in data.uploads) video.addProperty("file_url", "${data.baseUrl}uploads/$it") }
        patch(video, body)
        if (live) {
            val stream = data.insert("live_streams", JsonObject().apply {
                addProperty("video_id", video.str("id"))
                addProperty("business_id", channel.str("business_id"))
                addProperty("channel_id", channel.str("id"))
                addProperty("status", "idle")
                addProperty("stream_source", body.str("stream_source") ?: "fw")
                addProperty("provider", body.str("provider") ?: "ivs")
                add("products", JsonArray())
            })
            video.addProperty("live_stream_id", stream.str("id"))
            syncStream(video)
        }
        return json(out(video))
    }

    /** Takes the body's fields into the video; products and playlists are resolved from their ids. */
    private fun patch(video: JsonObject, body: JsonObject): JsonObject {
        for ((k, v) in body.entrySet()) {
            when (k) {
                "key", "creation_details" -> Unit
                "action_custom_label" -> video.add("action_type_translation", v)
                "products" -> video.add("products", JsonArray().apply {
                    v.asJsonArray.forEach { p ->
                        val id = if (p.isJsonObject) p.asJsonObject.str("product_id") else p.asString
                        add(productRow(id) ?: throw HttpError(422, "no product $id"))
                    }
                })
                "playlist_ids" -> data.all("playlists") { it.str("channel_id") == video.str("channel_id") }.forEach { pl ->
                    val ids = (pl.getAsJsonArray("video_ids") ?: JsonArray()).map { it.asString }.toMutableList()
                    val id = video.str("encoded_id")!!
                    val wanted = v.asJsonArray.any { it.asString == pl.str("id") }
                    if (wanted && id !in ids) ids.add(0, id) else if (!wanted) ids.remove(id)
                    pl.add("video_ids", JsonArray().apply { ids.forEach { add(it) } })
                }
                "video_posters" -> video.add("video_posters", JsonArray().apply { v.asJsonArray.forEach { add(poster(it.asJsonObject)) } })
                "started_at" -> video.add("live_stream_scheduled_at", v)
                "original_key" -> {  // a new file (a live event's trailer) from an upload
                    video.add(k, v)
                    if (v.asString in data.uploads) video.addProperty("file_url", "${data.baseUrl}uploads/${v.asString}")
                }
                "test_mode" -> video.add("live_stream_test_mode", v)
                "nsfw_words" -> video.add("live_stream_nsfw_words", JsonArray().apply {  // sent joined with commas, read as a list
                    (if (v.isJsonArray) v.asJsonArray.map { it.asString } else v.asString.split(',')).map { it.trim() }.filter { it.isNotEmpty() }.forEach { add(it) }
                })
                "chat_enabled", "replay_enabled", "chat_in_replay_enabled", "viewers_count_enabled", "transcription_enabled" ->
                    video.add("live_stream_$k", v)
                else -> video.add(k, v)
            }
        }
        if (video.str("live_stream_id") != null) syncStream(video)
        return video
    }

    /** The live stream follows its event's settings. */
    private fun syncStream(video: JsonObject) {
        val stream = data.find("live_streams", video.str("live_stream_id")) ?: return
        stream.addProperty("event_name", video.str("caption"))
        video.get("live_stream_scheduled_at")?.let { stream.add("scheduled_at", it) }
        video.get("live_stream_test_mode")?.let { stream.add("test_mode", it) }
        for (k in listOf("chat_enabled", "replay_enabled", "chat_in_replay_enabled", "viewers_count_enabled"))
            video.get("live_stream_$k")?.let { stream.add(k, it) }
        video.getAsJsonArray("products")?.let { stream.add("products", it.deepCopy()) }
    }

    /**
     * A poster kept (it has an id) stays as it is. A new one, an upload (key) or a cut of the video (start_time,
     * duration), comes back rendered as the poster renderer's stand-in would: a jpg, or when animated (a cut with a
     * duration) a gif, marked with its type, not the original, oriented by its size. A static one is served from the
     * upload or from the video's poster path, an animated one always from its own path (video_posters/{id}.gif).
     */
    private fun poster(body: JsonObject): JsonObject = body.deepCopy().apply {
        if (has("id")) return@apply
        addProperty("id", data.newId())
        val key = str("key")
        if (key != null && key !in data.uploads) throw HttpError(422, "no upload with key $key")
        val animated = str("video_poster_type") == "animated" || (str("duration")?.toDouble() ?: 0.0) > 0
        addProperty("video_poster_type", if (animated) "animated" else "static")
        addProperty("format", if (animated) "gif" else "jpg")
        addProperty("original", false)
        val (w, h) = (get("width")?.asInt ?: 0) to (get("height")?.asInt ?: 0)
        addProperty("orientation", if (w < h) "vertical" else if (w > h) "horizontal" else "square")
        addProperty("url", if (key != null && !animated) "${data.baseUrl}uploads/$key" else "${data.baseUrl}video_posters/${str("id")}.${str("format")}")
    }

    /** A rendered animated poster: the renderer's stand-in decodes no video, so it is a plain placeholder gif of the poster's shape. */
    private fun renderedPoster(call: Call): MockResponse {
        val poster = data.all("videos").flatMap { it.getAsJsonArray("video_posters")?.map { p -> p.asJsonObject }.orEmpty() }
            .firstOrNull { it.str("id") == call.param("id") && it.str("format") == "gif" } ?: throw HttpError(404, "no such poster")
        val (w, h) = if (poster.str("orientation") == "horizontal") 160 to 90 else 90 to 160
        val image = BufferedImage(w, h, BufferedImage.TYPE_INT_RGB).apply { setRGB(0, 0, w, h, IntArray(w * h) { 0x5E35B1 }, 0, w) }
        val gif = ByteArrayOutputStream().also { ImageIO.write(image, "gif", it) }.toByteArray()
        return MockResponse().setHeader("Content-Type", "image/gif").setBody(okio.Buffer().write(gif))
    }

    /** A changed poster takes the place of the video's earlier one of its type (static or animated). */
    private fun addPoster(call: Call): MockResponse {
        val video = video(call)
        val posters = video.getAsJsonArray("video_posters") ?: JsonArray().also { video.add("video_posters", it) }
        val poster = poster(call.jsonBody())
        posters.removeAll { it.asJsonObject.str("video_poster_type") == poster.str("video_poster_type") }
        posters.add(poster)
        return json(out(video))
    }

    private fun deleteVideo(call: Call): MockResponse {
        val video = video(call)
        data.remove("videos") { it === video }
        video.str("live_stream_id")?.let { ls -> data.remove("live_streams") { it.str("id") == ls } }
        data.all("playlists").forEach { pl ->
            pl.add("video_ids", JsonArray().apply {
                (pl.getAsJsonArray("video_ids") ?: JsonArray()).filter { it.asString != video.str("encoded_id") }.forEach { add(it) }
            })
        }
        return noContent()
    }

    private fun duplicate(call: Call): MockResponse {
        val source = video(call)
        val copy = data.insert("videos", source.deepCopy().apply {
            remove("id"); remove("live_stream_id")
            addProperty("inserted_at", Instant.now().toString())
        })
        copy.addProperty("encoded_id", "v" + copy.str("id"))
        call.jsonBody().get("test_mode")?.let { copy.add("live_stream_test_mode", it) }
        data.find("live_streams", source.str("live_stream_id"))?.let { stream ->
            val ls = data.insert("live_streams", stream.deepCopy().apply {
                remove("id"); addProperty("video_id", copy.str("id")); addProperty("status", "idle"); remove("started_at")
            })
            copy.addProperty("live_stream_id", ls.str("id"))
            syncStream(copy)
        }
        return json(out(copy))
    }

    /** A video as the app reads it: its live stream's state, playlists and creator channel. */
    internal fun out(video: JsonObject): JsonObject = video.deepCopy().apply {
        data.find("live_streams", video.str("live_stream_id"))?.let { ls ->
            addProperty("live_stream_status", ls.str("status"))
            addProperty("live_stream_source", ls.str("stream_source"))
            addProperty("live_stream_provider", ls.str("provider"))
            if (!has("live_stream_scheduled_at")) add("live_stream_scheduled_at", ls.get("scheduled_at"))
        }
        val lists = data.all("playlists") { pl -> pl.getAsJsonArray("video_ids")?.any { it.asString == video.str("encoded_id") } == true }
        add("playlists", JsonArray().apply { lists.forEach { add(it.deepCopy()) } })
        add("playlist_names", JsonArray().apply { lists.forEach { add(it.str("name")) } })
        add("interactions", JsonArray().apply { data.all("interactions") { it.str("video_id") == video.str("id") }.forEach { add(it.deepCopy()) } })
        if (!has("creator")) add("creator", JsonObject().apply { addProperty("encoded_id", video.str("channel_id")) })
        if (!has("thumbnail_url")) (getAsJsonArray("video_posters")?.firstOrNull()?.asJsonObject?.str("url"))?.let { addProperty("thumbnail_url", it) }
    }

    // ---- products and hashtags

    private fun productRow(id: String?): JsonObject? =
        data.all("products") { it.str("id") == id || it.get("product_id")?.asString == id }.firstOrNull()?.deepCopy()

    private fun storeProducts(call: Call): MockResponse {
        val business = data.find("businesses", call.param("b")) ?: throw HttpError(404, "business not found")
        val vendors = call.url.queryParameterValues("vendor_ids[]").filterNotNull()
        val rows = data.all("products") { it.str("business_id") == business.str("id") && (vendors.isEmpty() || it.str("vendor_id") in vendors) }
        val size = call.query("page_size")?.toIntOrNull()?.coerceIn(1, 100) ?: 20
        val page = call.query("page")?.toIntOrNull()?.coerceAtLeast(1) ?: 1
        val next = if (page * size < rows.size) call.url.newBuilder().setQueryParameter("page", "${page + 1}").build().toString() else null
        return json(mapOf("products" to rows.drop((page - 1) * size).take(size), "paging" to mapOf("next" to next)))
    }

    private fun productsById(call: Call): MockResponse {
        call.query("video_id")?.let { id ->
            val video = data.find("videos", id) ?: throw HttpError(404, "video not found")
            return json(video.getAsJsonArray("products") ?: JsonArray())
        }
        val ids = call.query("product_ids")?.split(',')?.map { it.trim() }.orEmpty()
        return json(ids.mapNotNull(::productRow))
    }

    private fun hashtags(call: Call): MockResponse {
        val q = call.query("q") ?: call.query("query") ?: ""
        val names = (data.all("hashtags").mapNotNull { it.str("name") } +
            data.all("videos").flatMap { v -> v.getAsJsonArray("hashtags")?.map { it.asString }.orEmpty() })
            .distinct().filter { it.contains(q, ignoreCase = true) }.sorted()
        val size = call.query("page_size")?.toIntOrNull()?.coerceIn(1, 100) ?: 20
        val page = call.query("page")?.toIntOrNull()?.coerceAtLeast(1) ?: 1
        val next = if (page * size < names.size) call.url.newBuilder().setQueryParameter("page", "${page + 1}").build().toString() else null
        val rows = names.drop((page - 1) * size).take(size).map { name ->
            JsonObject().apply {
                addProperty("id", names.indexOf(name) + 1); addProperty("name", name)  // the app reads a number
                addProperty("videos_count", data.all("videos") { v -> v.getAsJsonArray("hashtags")?.contains(JsonPrimitive(name)) == true }.size)
            }
        }
        return json(mapOf("hashtags" to rows, "paging" to mapOf("next" to next)))
    }
}
