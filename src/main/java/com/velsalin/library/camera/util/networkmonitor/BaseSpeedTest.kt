package com.velsalin.library.camera.util.networkmonitor

import java.net.HttpURLConnection
import java.net.URI

/**
 * HTTP helpers shared by the speed-test server lookup and the loaders.
 */
abstract class BaseSpeedTest {

    /**
     * A port of -1 means the scheme's default port.
     */
    protected fun buildUri(scheme: String = "http", host: String, port: Int = -1, path: String): URI =
        URI(scheme, null, host, port, path, null, null)

    protected fun getConnection(uri: URI): HttpURLConnection =
        (uri.toURL().openConnection() as HttpURLConnection).apply {
            connectTimeout = TIMEOUT
            readTimeout = TIMEOUT
            useCaches = false
        }

    private companion object {
        const val TIMEOUT = 5000
    }
}
