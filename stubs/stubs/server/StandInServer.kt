/*
 * Stand-in server (stubs/): the one local server that takes the place of the app's backend (REST API
 * on fireworkTvUrl, the OAuth sign-in, the pixel, upload URLs, and the Phoenix websockets of chatUrl
 * and otoWssUrl). In-memory, seeded from stubs/seed.json on the class path. Listens on 127.0.0.1
 * only, through OkHttp's MockWebServer with a dispatcher of its own (no queued answers).
 * Alone:      java -cp <test class path> stubs.server.StandInServerKt [port, default 8480] [seed file]
 * From tests: val server = StandInServer().start(); ... server.url ...; server.shutdown()
 */
package stubs.server

import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.HttpUrl
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import java.net.InetAddress
import java.net.URLDecoder
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.logging.Level
import java.util.logging.Logger

class StandInServer(private val seed: JsonObject = Data.defaultSeed()) {
    private val server = MockWebServer()
    private lateinit var routes: List<Route>

    /** The state: set by [start]. */
    lateinit var data: Data
        private set
    lateinit var auth: OAuth
        private set
    /** The live-stream chat socket (chatUrl, /socket) and the 1-to-1 socket (otoWssUrl, /oto/socket). */
    val chat = ChatTopic(this).let { PhoenixHub(it::relay, it::answer) }
    val oto = PhoenixHub({ t, e, p, j -> OtoTopic(this).relay(t, e, p, j) }, { t, e, p, j -> OtoTopic(this).answer(t, e, p, j) })

    val port: Int get() = server.port
    /** http://127.0.0.1:<port>/ */
    val url: String get() = "http://127.0.0.1:$port/"
    val pixelEvents: List<PixelEvent> get() = data.pixelEvents

    fun start(port: Int = 0): StandInServer {
        Logger.getLogger("okhttp3.mockwebserver.MockWebServer").level = Level.WARNING
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = handle(request)
        }
        server.start(InetAddress.getByName("127.0.0.1"), port)
        data = Data(seed, url)
        auth = OAuth(data)
        routes = listOf(  // one line for each area's routes
            Api(this).routes(),
            OtoApi(this).routes(),
            HomeApi(this).routes(),
            LiveApi(this).routes(),
            ContentApi(this).routes(),
            ProductApi(this).routes(),
        ).flatten()
        return this
    }

    fun shutdown() {
        server.shutdown()
    }

    private fun handle(request: RecordedRequest): MockResponse {
        if (!::routes.isInitialized) return MockResponse().setResponseCode(503)  // still starting
        while (server.takeRequest(0, TimeUnit.NANOSECONDS) != null) Unit  // the record of requests is not kept
        val path = request.requestUrl?.encodedPath ?: "/"
        val hub = when (path.removeSuffix("/").removeSuffix("/websocket")) {
            "/socket" -> chat
            "/oto/socket" -> oto
            else -> null
        }
        if (hub != null && request.getHeader("Upgrade").equals("websocket", ignoreCase = true)) {
            return MockResponse().withWebSocketUpgrade(hub.connect())
        }
        for (route in routes) {
            if (route.method != request.method) continue
            val match = route.pattern.matchEntire(path) ?: continue
            val call = Call(request, route.names.zip(match.groupValues.drop(1).map { decode(it) }).toMap())
            return try {
                synchronized(data) {
                    if (!route.guest) call.user = auth.userFor(call) ?: throw HttpError(401, "invalid_token")
                    route.handler(call)
                }
            } catch (e: HttpError) {
                json(JsonObject().apply { addProperty("error", e.message) }, e.code)
                    .apply { if (e.code == 401) setHeader("WWW-Authenticate", "Bearer error=\"invalid_token\"") }
            } catch (e: Exception) {
                json(JsonObject().apply { addProperty("error", e.toString()) }, 500)
            }
        }
        val known = routes.any { it.pattern.matches(path) }
        return json(JsonObject().apply { addProperty("error", if (known) "method not allowed" else "not found") }, if (known) 405 else 404)
    }
}

/** One request as the handlers see it: path parameters, query, body as form or JSON, signed-in user. */
class Call(val request: RecordedRequest, val params: Map<String, String>) {
    val url: HttpUrl = request.requestUrl!!
    val bytes: ByteArray by lazy { request.body.readByteArray() }
    var user: JsonObject? = null
    val isJson get() = request.getHeader("Content-Type").orEmpty().contains("json")
    private val form: Map<String, String> by lazy { if (isJson) emptyMap() else parseForm(String(bytes)) }
    private val json: JsonObject by lazy {
        if (isJson && bytes.isNotEmpty()) JsonParser.parseString(String(bytes)).asJsonObject else JsonObject()
    }

    fun param(name: String): String = params.getValue(name)
    fun query(name: String): String? = url.queryParameter(name)
    /** A body field, from a form or a JSON body. */
    fun field(name: String): String? = if (isJson) json.str(name) else form[name]
    fun jsonBody(): JsonObject = json
    fun me(): JsonObject = user!!
}

class HttpError(val code: Int, message: String) : Exception(message)

class Route(val method: String, path: String, val guest: Boolean, val handler: (Call) -> MockResponse) {
    /** "{name}" matches one path segment, "{name...}" the rest of the path. */
    val names = Regex("\\{(\\w+)(\\.\\.\\.)?}").findAll(path).map { it.groupValues[1] }.toList()
    val pattern = Regex(path.replace(Regex("\\{\\w+\\.\\.\\.}"), "(.+)").replace(Regex("\\{\\w+}"), "([^/]+)"))
}

private val gson = GsonBuilder().serializeNulls().disableHtmlEscaping().create()

fun json(body: Any, code: Int = 200): MockResponse =
    MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json; charset=utf-8").setBody(gson.toJson(body))

fun html(body: String, code: Int = 200): MockResponse =
    MockResponse().setResponseCode(code).setHeader("Content-Type", "text/html; charset=utf-8").setBody(body)

/** The portal's Insights page (web, its token in the URL's fragment, which no browser sends): [title], then a line for each number. */
fun insightsPage(title: String?, numbers: List<Pair<String, Any?>>): MockResponse = html("<!DOCTYPE html><html><head><title>Insights</title></head><body>" +
    "<h1>Insights: ${esc(title.orEmpty())}</h1>" + numbers.joinToString("") { (name, n) -> "<p>$name: ${n ?: 0}</p>" } + "</body></html>")

/** [s] as HTML text or an attribute's value. */
fun esc(s: String) = s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")

fun noContent(): MockResponse = MockResponse().setResponseCode(204)

fun decode(s: String): String = URLDecoder.decode(s.replace("+", "%2B"), "UTF-8")

fun parseForm(body: String): Map<String, String> = body.split('&').filter { it.isNotEmpty() }.associate {
    URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
}

fun main(args: Array<String>) {
    val seed = args.getOrNull(1)?.let { java.io.File(it).reader().use { r -> JsonParser.parseReader(r).asJsonObject } }
    val server = StandInServer(seed ?: Data.defaultSeed()).start(args.firstOrNull()?.toInt() ?: 8480)
    println("Stand-in server listening on ${server.url}")
    val stop = CountDownLatch(1)
    Runtime.getRuntime().addShutdownHook(Thread { server.shutdown(); stop.countDown() })
    stop.await()
}
