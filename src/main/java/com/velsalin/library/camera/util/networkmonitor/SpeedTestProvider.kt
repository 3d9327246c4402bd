/*
 * Finds the fastest reachable test server and shares one loader for both download and upload.
 * prepare walks the server-list URLs in order, parses each XML list into server URIs, times a
 * /hello request to every server, and keeps the quickest. If none answers, do-nothing downloader
 * and uploader are stored instead, so prepare must run before downloader or uploader. A later
 * prepare call searches again only while nothing or that do-nothing pair is stored.
 */
package com.velsalin.library.camera.util.networkmonitor

import com.velsalin.library.camera.util.logger.Logger
import java.io.IOException
import java.net.URI
import javax.xml.parsers.DocumentBuilder
import javax.xml.parsers.DocumentBuilderFactory
import org.w3c.dom.Document
import org.w3c.dom.NodeList

class SpeedTestProvider : BaseSpeedTest(), TestProvider {

    private companion object {
        const val TAG = "SpeedTest"

        /**
         * Tried in order; once a list yields a server that answers /hello, the remaining lists are
         * not fetched.
         */
        val urls: List<String> = listOf(
            "https://c.speedtest.net/speedtest-servers-static.php",
            "https://www.speedtest.net/speedtest-servers-static.php",
            "https://www.speedtest.net/speedtest-servers.php",
            "https://c.speedtest.net/speedtest-servers.php",
        )

        /**
         * Placeholders that do nothing when run; stored after a failed search so the getters stop
         * throwing, while needPrepare still counts them as unprepared.
         */
        val emptyDownloader: Downloader by lazy {
            Downloader { }
        }

        val emptyUploader: Uploader by lazy {
            Uploader { }
        }
    }

    private var _downloader: Downloader? = null

    private var _uploader: Uploader? = null

    /**
     * True if either side is unset or still a placeholder, so a successful search is kept and a
     * failed one is retried.
     */
    private val needPrepare: Boolean
        get() {
            return _downloader == null || _downloader == emptyDownloader
                    || _uploader == null || _uploader == emptyUploader
        }

    override fun prepare() {
        if (needPrepare) {
            val testPoint = getFastServer()
            Logger.getLogger(TAG).d { "fast server: $testPoint" }
            if (testPoint != null) {
                val loader = SpeedTestLoader(testPoint)
                _downloader = loader
                _uploader = loader
            } else {
                _downloader = emptyDownloader
                _uploader = emptyUploader
            }
        }
    }

    override fun downloader(): Downloader {
        return _downloader ?: throw IllegalStateException("uninitialized, must be call prepare first.")
    }

    override fun uploader(): Uploader {
        return _uploader ?: throw IllegalStateException("uninitialized, must be call prepare first.")
    }

    private fun getFastServer(): URI? {
        urls.forEach {
            val allServers = listServers(it).map { s -> URI.create(s) }
            Logger.getLogger(TAG).v { "all servers: $allServers" }
            if (allServers.isNotEmpty()) {
                val fastServer: URI? = selectFastServer(allServers)
                if (fastServer != null)
                    return fastServer
            }
        }
        return null
    }

    /**
     * Returns the url attribute of every server element, skipping elements without one; any parse
     * or network failure is logged and yields an empty list.
     */
    private fun listServers(url: String): List<String> {
        return kotlin.runCatching {
            mutableListOf<String>().apply {
                val factory: DocumentBuilderFactory = DocumentBuilderFactory.newInstance()
                // Keep the downloaded list from pulling in DTDs or external entities
                kotlin.runCatching { factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true) }
                factory.isExpandEntityReferences = false
                val builder: DocumentBuilder = factory.newDocumentBuilder()
                val doc: Document = builder.parse(url)
                val nList: NodeList = doc.getElementsByTagName("server")
                for (k in 0 until nList.length) {
                    val attr = nList.item(k)?.attributes
                    val server = attr?.getNamedItem("url")?.textContent
                    if (server != null)
                        this.add(server)
                }
            }
        }.getOrElse {
            Logger.default.e(it)
            emptyList()
        }
    }

    /**
     * Failed probes report -1 and are skipped, and on a tie the earlier server stays, so times 80,
     * -1, 80 pick the first; null if every probe failed.
     */
    private fun selectFastServer(servers: Iterable<URI>): URI? {
        var serverTime = Long.MAX_VALUE
        var serverChose: URI? = null

        servers.forEach {
            val time = testHelloTime(it)
            Logger.getLogger(TAG).i { "It took $time millisecond to connect to ${it.host}" }
            if (time != -1L && time < serverTime) {
                serverTime = time
                serverChose = it
            }
        }

        return serverChose
    }

    /**
     * Milliseconds from just before opening the connection until a 200 status is read, or -1 for
     * any other status or an IOException; the connection is disconnected whether or not connect
     * succeeds.
     */
    private fun testHelloTime(server: URI): Long = try {
        val url = buildUri(host = server.host, path = "/hello", port = server.port)
        val start = System.currentTimeMillis()
        getConnection(url).let { c ->
            try {
                c.connect()
                if (c.responseCode == 200) {
                    System.currentTimeMillis() - start
                } else -1
            } finally {
                c.disconnect()
            }
        }
    } catch (e: IOException) {
        -1
    }

}
