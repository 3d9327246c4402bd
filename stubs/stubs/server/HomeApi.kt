/*
 * Stand-in server (stubs/): the home screens' REST routes (group "firework" on fireworkTvUrl), answering from Data:
 * a live stream by id, and by the token of its QR code / universal link (seed "live_stream_tokens": token id ->
 * live_stream_id); the business's videos as the go-live sheet lists them (by channel, live streams only, test
 * events only), each row carrying what the video's own route gives (its playlists too) and a live-stream video its
 * stream's current status and source.
 * Content's lists add a caption search (query) and live-stream statuses (live_stream_statuses[]), newest first.
 */
package stubs.server

import com.google.gson.JsonObject
import okhttp3.mockwebserver.MockResponse

class HomeApi(private val server: StandInServer) {
    private val data = server.data

    fun routes(): List<Route> = listOf(
        Route("GET", "/api/live_streams/{id}", false) { json(liveStream(it.param("id"))) },
        Route("GET", "/api/live_stream_tokens/{t}", false) { call ->
            val token = data.find("live_stream_tokens", call.param("t")) ?: throw HttpError(404, "invalid token")
            json(liveStream(token.str("live_stream_id")))
        },
        Route("GET", "/api/bus/{b}/videos", false, ::videos),
    )

    private fun liveStream(id: String?): JsonObject = data.find("live_streams", id) ?: throw HttpError(404, "live stream not found")

    private fun videos(call: Call): MockResponse {
        val business = data.find("businesses", call.param("b")) ?: throw HttpError(404, "business not found")
        if (data.all("members") { it.str("business_id") == business.str("id") && it.str("user_id") == call.me().str("encoded_id") }.isEmpty())
            throw HttpError(403, "not a member of this business")
        val channel = call.query("channel_id")
        val liveOnly = call.query("is_live_stream")?.toBoolean()
        val testOnly = call.query("live_stream_test_mode")?.toBoolean()
        val statuses = call.url.queryParameterValues("live_stream_statuses[]").filterNotNull()
        val text = call.query("query")  // content's search box
        val content = ContentApi(server)
        val rows = data.all("videos") { v ->
            v.str("business_id") == business.str("id") &&
                (channel == null || v.str("channel_id") == channel || data.find("channels", channel)?.str("id") == v.str("channel_id"))
        }.map { v ->
            content.out(v).apply {  // a list row carries what the video's own route gives (its stream's status and source too)
                data.find("live_streams", v.str("live_stream_id"))?.let { ls ->
                    addProperty("live_stream_test_mode", ls.get("test_mode")?.asBoolean ?: false)
                }
            }
        }.filter { v ->
            (liveOnly == null || (v.str("video_type") == "live_stream") == liveOnly) &&
                (testOnly == null || (v.get("live_stream_test_mode")?.asBoolean ?: false) == testOnly) &&
                (statuses.isEmpty() || v.str("live_stream_status") in statuses) &&
                (text.isNullOrBlank() || v.str("caption").orEmpty().contains(text, ignoreCase = true))
        }.sortedByDescending { it.str("inserted_at").orEmpty() }
        val size = call.query("page_size")?.toIntOrNull()?.coerceIn(1, 100) ?: 10
        val page = call.query("page")?.toIntOrNull()?.coerceAtLeast(1) ?: 1
        return json(mapOf("videos" to rows.drop((page - 1) * size).take(size), "pending" to emptyList<Any>(), "paging" to mapOf<String, String>()))
    }
}
